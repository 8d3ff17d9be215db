/*
 * Vertical layout that inflates view_offer_list, exposes its header and a horizontally scrolling
 * RecyclerView, and forwards the adapter property straight to that recycler.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.core.R

class OfferListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val header: HeaderView
    val recycler: RecyclerView

    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = recycler.adapter
        set(value) {
            recycler.adapter = value
        }

    init {
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below only work after this line.
        inflate(context, R.layout.view_offer_list, this)
        orientation = VERTICAL

        header = findViewById(R.id.offers_header)
        recycler = findViewById(R.id.offers_recycler)
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}
