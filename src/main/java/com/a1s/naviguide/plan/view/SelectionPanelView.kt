/*
 * Bottom panel that inflates the selection layout and exposes its header and store views, found
 * once right after inflation so callers can use them from construction on.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.a1s.naviguide.plan.R

class SelectionPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BottomPanelView(context, attrs, defStyle) {

    val header: SelectionHeaderView
    val store: SelectionStoreView

    init {
        View.inflate(context, R.layout.view_selection_panel, this)
        header = findViewById(R.id.selection_header)
        store = findViewById(R.id.selection_store)
    }
}
