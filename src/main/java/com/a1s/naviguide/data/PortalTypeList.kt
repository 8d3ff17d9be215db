/*
 * Portal types read as Subcategory items from the portal_types key.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Subcategory

class PortalTypeList : ListMap<Subcategory>("portal_types")
