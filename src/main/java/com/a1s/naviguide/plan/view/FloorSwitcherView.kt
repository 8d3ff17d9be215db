/*
 * Shows a vertical, snapping list of floor labels and keeps one position selected, with every
 * selection change going through a shared RecyclerScroller. The view owns its FloorAdapter and
 * rejects any other adapter, so callers supply data with setFloors and pick floors with
 * selectFloorById or by tapping an item. When binding, the adapter reads the scroller's position
 * to mark the selected label as activated. The maxHeight style attribute can cap the view's
 * height.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.view.util.CenteringSnapHelper
import com.a1s.naviguide.plan.view.util.FloorSwitcherLayoutManager
import com.a1s.naviguide.plan.view.util.RecyclerScroller
import com.dortavia.utils.OnItemClickListener
import com.dortavia.utils.setOnItemClickListener
import com.a1s.naviguide.utils.ui.BaseListAdapter

class FloorSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(context, attrs, defStyle), OnItemClickListener {

    private val scroller = RecyclerScroller(this)
    private val adapter = FloorAdapter(context, emptyList(), scroller)
    /**
     * -1 means no cap, because onMeasure only applies values above zero.
     */
    private var maxHeight = -1

    init {
        layoutManager = FloorSwitcherLayoutManager(context, VERTICAL, false)
        setAdapter(this.adapter)
        itemAnimator = null
        CenteringSnapHelper().attachToRecyclerView(this)
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.FloorSwitcherView, defStyle, 0)
        try {
            maxHeight = ta.getDimensionPixelSize(R.styleable.FloorSwitcherView_maxHeight, -1)
        } finally {
            ta.recycle()
        }
        setOnItemClickListener(this)
    }

    fun setFloors(floors: List<Floor>) {
        adapter.updateFloors(floors)
        // Re-applies the current position after the list is replaced, so the selection stays at
        // the same index in the new data.
        scroller.scrollToPosition(scroller.position)
    }

    fun selectFloorById(floorId: Long) {
        // indexOfFirst yields -1 when no floor has this id, and that value is passed on unchanged.
        val position = adapter.floors.indexOfFirst { it.id == floorId }
        scroller.scrollToPosition(position)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Any adapter other than the internal one, including null, throws. The call from init
        // passes this check because the property is set before init runs.
        if (adapter != this.adapter) throw UnsupportedOperationException("use setFloors() instead")
        super.setAdapter(adapter)
    }

    fun getFloorId(position: Int): Long {
        return adapter.getItem(position).id
    }

    override fun onItemClick(view: View, position: Int) {
        scroller.scrollToPosition(position)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        val size = MeasureSpec.getSize(heightSpec)
        // Only an AT_MOST spec is narrowed. For example, a parent limit of 800px with maxHeight
        // 300px becomes AT_MOST 300px, while EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
            if (size > maxHeight && maxHeight > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    private class FloorAdapter internal constructor(context: Context,
                                                    floors: List<Floor>,
                                                    private val scroller: RecyclerScroller)
        : BaseListAdapter<Floor, FloorAdapter.FloorViewHolder>(context, floors, R.layout.floor_number) {

        val floors: List<Floor> get() = items

        fun updateFloors(floors: List<Floor>) {
            // Equal lists skip the full rebind.
            if (floors != this.floors) {
                this.items = floors
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
            return FloorViewHolder(inflateItemView(parent, viewType))
        }

        override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
            val floor = getItem(position)
            holder.label.text = floor.shortName
            // Only the label at the scroller's current position is marked activated.
            holder.itemView.isActivated = scroller.position == position
        }

        class FloorViewHolder internal constructor(itemView: View) : ViewHolder(itemView) {
            /**
             * The root of the floor_number layout must be a TextView, or this cast throws.
             */
            val label = itemView as TextView
        }
    }
}
