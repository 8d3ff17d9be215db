package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Offer2

/**
 * Special offers are read from the "special_offers" key.
 */
class OfferList : ListMap<Offer2>("special_offers")
