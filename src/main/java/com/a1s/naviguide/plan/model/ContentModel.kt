/*
 * Optional detail content for a section: schedule, description, contacts and offers, each null
 * when absent.
 */
package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Schedule

class ContentModel (
    val schedule: Schedule? = null,
    val description: String? = null,
    val contacts: List<ContactInfo>? = null,
    val offers: List<MapOffer>? = null
)
