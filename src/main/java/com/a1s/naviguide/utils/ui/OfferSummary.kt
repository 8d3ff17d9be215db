package com.a1s.naviguide.utils.ui

import com.a1s.naviguide.entity.misc.ContactInfo

class OfferSummary(
    contacts: List<ContactInfo>?
) {

    /**
     * Every field is null when contacts is null, and hasItems is then false.
     */
    val names: List<String>? = contacts?.filter { it.isPhone() }?.mapNotNull { it.value }
    val primaryName: String? = contacts?.firstOrNull { it.isEmail() }?.value
    val secondaryName: String? = contacts?.firstOrNull { it.isSite() }?.value
    val filteredItems = contacts?.filter { it.isSocialNetwork() }
    val hasItems = contacts?.isNotEmpty() == true
}
