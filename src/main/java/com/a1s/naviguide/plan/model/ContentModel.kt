package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Schedule

/**
 * Every field defaults to null, so ContentModel() is the all-empty content that SectionModel falls
 * back to.
 */
class ContentModel (
    val source: Schedule? = null,
    val title: String? = null,
    val items: List<ContactInfo>? = null,
    val links: List<MapOffer>? = null
)
