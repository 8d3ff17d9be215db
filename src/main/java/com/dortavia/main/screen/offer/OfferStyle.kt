/*
 * Maps an offer type to text color, background color and icon; a null type or unlisted id gets
 * white text, the light background and no icon.
 */
package com.dortavia.main.screen.offer

import android.graphics.Color
import com.a1s.naviguide.entity.misc.OfferType
import com.a1s.naviguide.main.R

// Colors and icons chosen by offer type id.
object OfferStyle {
    
    fun textColor(type: OfferType?) = if (type?.id == 4985) Color.BLACK else Color.WHITE

    fun backgroundColor(type: OfferType?) = if (type?.id == 4985) {
        Color.parseColor("#7f000000")
    } else Color.parseColor("#c0ffffff")

    fun iconRes(type: OfferType?) = when(type?.id) {
        4985 -> R.drawable.ic_discount_16dp
        4982 -> R.drawable.ic_new_collection_16dp
        5314 -> R.drawable.ic_event_16dp
        4957 -> R.drawable.ic_news_16dp
        // Any other id falls through to resource id 0.
        5322 -> R.drawable.ic_offer_16dp
        else -> 0
    }
}
