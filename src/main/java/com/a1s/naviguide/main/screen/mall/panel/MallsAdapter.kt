/*
 * Backs the pager with MallItem cards and keeps a map from mall id to list index, so the presenter
 * can look up a mall's position. updateMalls swaps the list, rebuilds that map and rebinds every
 * card. Clicks on a card or its button report the id of the mall bound to that holder through two
 * optional callbacks, which are wired once when the holder is created.
 */
package com.a1s.naviguide.main.screen.mall.panel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.screen.mall.OpeningStatusFormatter
import com.a1s.naviguide.main.screen.mall.map.MallItem
import com.dortavia.utils.Callback
import com.dortavia.utils.ImageLoader
import com.a1s.naviguide.utils.ui.BaseListAdapter
import com.a1s.naviguide.utils.ui.DistanceView

class MallsAdapter(context: Context, malls: List<MallItem>) : BaseListAdapter<MallItem, MallsAdapter.MallViewHolder>(context, malls) {

  /**
   * Filled from the constructor's list; with duplicate ids the later index wins, because put
   * overwrites.
   */
  private val positionsById = LongSparseArray<Int>().apply { malls.forEachIndexed { index, mall -> put(mall.id, index) } }
  private val statusFormatter = OpeningStatusFormatter(context)

  var itemClickListener: Callback<Long>? = null
  var buttonClickListener: Callback<Long>? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createMallViewHolder(parent, viewType)
  override fun onBindViewHolder(holder: MallViewHolder, position: Int) = bindMall(holder, position)

  fun updateMalls(malls: List<MallItem>) {
    items = malls
    // Cleared before refilling so that ids from the old list no longer resolve.
    positionsById.clear()
    malls.forEachIndexed { index, mall -> positionsById.put(mall.id, index) }
    // Rebinds every card without per-item change events.
    notifyDataSetChanged()
  }

  /**
   * Returns null when the id is absent, which makes scrollToMall return early.
   */
  fun positionOf(id: Long): Int? = positionsById.get(id)

  fun createMallViewHolder(parent: ViewGroup, viewType: Int): MallViewHolder {
    val context = parent.context
    val view = LayoutInflater.from(context).inflate(R.layout.mall_card, parent, false)

    val holder = MallViewHolder(view)
    // The listeners read holder.mallId at click time, so a recycled holder reports whichever mall
    // it was bound to most recently.
    holder.itemView.setOnClickListener {
      itemClickListener?.onResult(holder.mallId)
    }
    holder.buttonView.setOnClickListener {
      buttonClickListener?.onResult(holder.mallId)
    }
    return holder
  }

  fun bindMall(holder: MallViewHolder, position: Int) {
    val mall = getItem(position)
    // Stored on the holder because the click listeners set in createMallViewHolder have no other
    // way to get the id.
    holder.mallId = mall.id
    ImageLoader.loadUrl(holder.logoView, mall.logoUrl)
    holder.titleView.text = mall.title
    holder.addressView.text = mall.subtitle
    holder.distanceView.distanceMeters = mall.distance

    // getStatus returns text and a flag, and the flag sets the enabled state of the status view.
    val (openStatusText, shouldEnable) = statusFormatter.getStatus(mall.openingHours)
    holder.statusView.text = openStatusText
    holder.statusView.isEnabled = shouldEnable
  }

  class MallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Holds -1 until the first bind, so a click before any binding would report -1.
     */
    var mallId = -1L

    val logoView: ImageView = itemView.findViewById(R.id.logo)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val addressView: TextView = itemView.findViewById(R.id.address)
    val distanceView: DistanceView = itemView.findViewById(R.id.distance)
    val statusView: TextView = itemView.findViewById(R.id.status)
    val buttonView: View = itemView.findViewById(R.id.button)
  }
}
