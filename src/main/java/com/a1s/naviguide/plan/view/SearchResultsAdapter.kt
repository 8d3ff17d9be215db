/*
 * Shows a list of EndpointChoice items in a RecyclerView, one row layout per item. setItems
 * replaces the adapter's own copy of the list and refreshes every row. Each holder fills its
 * title, logo and floor badge from either the item's endpoint or its shortcut.
 */
package com.a1s.naviguide.plan.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.model.EndpointChoice
import com.dortavia.utils.ImageLoader

/**
 * adapter for search results
 */
class SearchResultsAdapter : RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder>() {
    private val items = ArrayList<EndpointChoice>()

    /**
     * The given list is copied, so later changes to it do not reach the adapter until setItems is
     * called again.
     */
    fun setItems(searchResultItems: List<EndpointChoice>) {
        items.clear()
        items.addAll(searchResultItems)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_result_item, parent, false)

        return SearchResultViewHolder(v)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Throws for positions outside 0 until getItemCount.
     */
    fun getItem(position: Int): EndpointChoice {
        return items[position]
    }

    class SearchResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.text)

        private val logoView: ImageView = view.findViewById(R.id.logo)

        private val floorView: TextView = view.findViewById(R.id.floor_number)

        fun bind(item: EndpointChoice) {
            // An endpoint wins over a shortcut. An item with neither leaves the row showing
            // whatever it was last bound to.
            if (item.hasEndpoint()) {
                val endpoint = item.endpoint!!

                titleView.setText(endpoint.name)
                ImageLoader.loadUrl(logoView, endpoint.label)

                floorView.visibility = View.VISIBLE
                floorView.text = endpoint.floor.name

                // Accessible endpoints get the selected background and primary text colour; others
                // get the plain background and secondary colour.
                if (endpoint.accessible) {
                    floorView.setBackgroundResource(R.drawable.bg_floor_selected)

                    floorView.setTextColor(
                            ContextCompat.getColor(floorView.context, R.color.text_primary))
                } else {
                    floorView.setBackgroundResource(R.drawable.bg_floor)

                    floorView.setTextColor(
                            ContextCompat.getColor(floorView.context, R.color.text_secondary))
                }
            } else if (item.hasShortcut()) {
                val shortcut = item.shortcut!!

                titleView.setText(shortcut.label)
                ImageLoader.loadUrl(logoView, shortcut.target)

                // The floor badge is removed from layout for shortcuts, and the endpoint branch
                // makes it visible again when the row is reused.
                floorView.visibility = View.GONE
            }
        }
    }
}
