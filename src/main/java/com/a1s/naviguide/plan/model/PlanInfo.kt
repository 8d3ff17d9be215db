package com.a1s.naviguide.plan.model

import com.a1s.naviguide.entity.MapOffer
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Schedule

/**
 * Only id is required. networkId and mallId are set independently, so a store may carry one without
 * the other.
 */
class PlanInfo(
    val id: Long,
    val networkId: Long? = null,
    val mallId: Long? = null,
    val logo: String? = null,
    val name: String? = null,
    val schedule: Schedule? = null,
    val description: String? = null,
    val contacts: List<ContactInfo>? = null,
    val offers: List<MapOffer>? = null
)
