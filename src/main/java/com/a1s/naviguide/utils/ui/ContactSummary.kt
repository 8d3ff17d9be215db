/*
 * Splits one contact list by kind: phones keeps every phone value except null ones, but email and
 * homePage take only the first match, and hasContacts is false for an empty list too.
 */
package com.a1s.naviguide.utils.ui

import com.a1s.naviguide.entity.misc.ContactInfo

class ContactSummary(
    contacts: List<ContactInfo>?
) {

    /**
     * Every field is null when contacts is null, and hasContacts is then false.
     */
    val phones: List<String>? = contacts?.filter { it.isPhone() }?.mapNotNull { it.value }
    val email: String? = contacts?.firstOrNull { it.isEmail() }?.value
    val homePage: String? = contacts?.firstOrNull { it.isSite() }?.value
    val socials = contacts?.filter { it.isSocialNetwork() }
    val hasContacts = contacts?.isNotEmpty() == true
}
