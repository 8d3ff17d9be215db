/*
 * Adapts a list of search results to RecyclerView rows with sticky section headers, one per result
 * type. Header ids come from the type's ordinal, so adjacent rows of the same type share one
 * header. Grouping therefore depends on rows of one type being next to each other in the list.
 * Each row shows an image loaded from its URL and its text, with extra vertical padding at section
 * edges.
 */
package com.dortavia.main.screen.search

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.main.R
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.ImageLoader
import com.a1s.naviguide.utils.ui.BaseListAdapter
import com.a1s.naviguide.utils.ui.HeaderView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class SearchResultAdapter(
        context: Context,
        private val result: List<SearchResultItem>
) : BaseListAdapter<SearchResultItem, SearchResultAdapter.ResultViewHolder>(context, result, R.layout.item_search_result),
        StickyRecyclerHeadersAdapter<SearchResultAdapter.HeaderViewHolder> {


    /**
     * For example, every MALL row returns MALL.ordinal, and a new header appears wherever this id
     * differs from the previous position's.
     */
    override fun getHeaderId(position: Int) = result[position].type.ordinal.toLong()

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder = createHeader(parent)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder = createItemHolder(parent, viewType)

    /**
     * The header's text and icon are chosen from the type of the row at that position.
     */
    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) = holder.bind(result[position])

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = getItem(position)
        ImageLoader.loadUrl(holder.logoView, item.imageUrl)
        holder.textView.text = item.text

        val defaultSpacing = DimensionUtils.dpToPx(12f)
        val extraBottomSpacing = DimensionUtils.dpToPx(4f)
        // With 12dp base spacing and 4dp extra, a section's first row gets 16dp on top and its
        // last row 16dp at the bottom. A row that is both first and last gets 16dp on both sides.
        val topSpacing = if (item.firstInSection) defaultSpacing + extraBottomSpacing else defaultSpacing
        val bottomSpacing = if (item.lastInSection) defaultSpacing + extraBottomSpacing else defaultSpacing
        // Horizontal padding is kept from the layout. Vertical padding is set on every bind, so
        // recycled holders do not keep another row's edge spacing.
        holder.itemView.setPadding(holder.itemView.paddingLeft, topSpacing, holder.itemView.paddingRight, bottomSpacing)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        return ResultViewHolder(inflateItemView(parent, viewType))
    }

    private fun createHeader(parent: ViewGroup): HeaderViewHolder {
        // The header is built in code rather than inflated into the parent, so full-width layout
        // params must be set explicitly.
        val headerView = HeaderView(context, R.layout.view_header_thin)
        headerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The solid background stops rows scrolling under the pinned header from showing through
        // it.
        headerView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_light))
        return HeaderViewHolder(headerView)
    }

    class HeaderViewHolder(private val headerView: HeaderView) : RecyclerView.ViewHolder(headerView) {
        /**
         * A null item or unknown type only logs an error and leaves the header's previous text and
         * icon.
         */
        fun bind(result: SearchResultItem?) {
            when (result?.type) {
                SearchResultItem.ResultType.OFFER -> {
                    headerView.setHeaderText(R.string.offers_title)
                    headerView.setHeaderIcon(R.drawable.ic_offers)
                }
                SearchResultItem.ResultType.NETWORK -> {
                    headerView.setHeaderText(R.string.shops)
                    headerView.setHeaderIcon(R.drawable.ic_shops)
                }
                SearchResultItem.ResultType.MALL -> {
                    headerView.setHeaderText(R.string.malls)
                    headerView.setHeaderIcon(R.drawable.ic_malls)
                }
                else -> Log.e("PlanSearchAdapter", "unexpected header type: ${result?.type}")
            }
        }
    }

    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        val logoView: ImageView = itemView.findViewById(R.id.logo)
        val textView: TextView = itemView.findViewById(R.id.text)
    }
}
