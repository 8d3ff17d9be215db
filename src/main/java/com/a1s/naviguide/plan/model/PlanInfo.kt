package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Schedule

/**
 * Only id is required. fromId and toId are set independently, so a plan may carry one end without
 * the other.
 */
class PlanInfo(
    val id: Long,
    val fromId: Long? = null,
    val toId: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val source: Schedule? = null,
    val code: String? = null,
    val items: List<ContactInfo>? = null,
    val links: List<MapOffer>? = null
)
