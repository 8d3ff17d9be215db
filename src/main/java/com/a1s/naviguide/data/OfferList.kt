/*
 * Special offers taken from the special_offers key, or an empty list.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.SpecialOffer

class OfferList : ListMap<SpecialOffer>("special_offers")
