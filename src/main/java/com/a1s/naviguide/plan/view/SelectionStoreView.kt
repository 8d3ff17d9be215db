/*
 * Scrollable store detail view that inflates its layout and exposes the schedule, description,
 * contacts and offers sections as fields for callers to fill. The lookups run in init after
 * inflation, so every field is set from construction on.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.utils.ui.ContactsView
import com.a1s.naviguide.utils.ui.DescriptionView
import com.a1s.naviguide.utils.ui.OfferListView
import com.a1s.naviguide.utils.ui.ScheduleView

class SelectionStoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    val schedule: ScheduleView
    val description: DescriptionView
    val contacts: ContactsView
    val offers: OfferListView

    init {
        View.inflate(context, R.layout.view_selection_store, this)
        schedule = findViewById(R.id.schedule)
        description = findViewById(R.id.description)
        contacts = findViewById(R.id.contacts)
        offers = findViewById(R.id.offers)
    }
}
