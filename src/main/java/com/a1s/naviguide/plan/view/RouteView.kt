/*
 * Shows a route as a horizontal strip of floor names separated by portal icons, built from
 * NavigationData. RouteView owns one RouteAdapter and a RecyclerScroller that both share:
 * showRoute and floor taps move the scroller, and the adapter reads the scroller's position to
 * mark the activated item. The adapter starts with an empty list, so setRoute must run before
 * indexOfFloor or getFloorIdAt return anything useful.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.graph.Node
import com.a1s.naviguide.plan.model.FloorOrPortal
import com.a1s.naviguide.plan.model.NavigationData
import com.a1s.naviguide.plan.view.util.CenteringLinearLayoutManager
import com.a1s.naviguide.plan.view.util.RecyclerScroller
import com.dortavia.utils.OnItemClickListener
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.setOnItemClickListener
import com.a1s.naviguide.utils.ui.BaseListAdapter

class RouteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), OnItemClickListener {

    private val scroller: RecyclerScroller = RecyclerScroller(this)
    private val adapter: RouteAdapter

    init {
        adapter = RouteAdapter(context, scroller)
        layoutManager = CenteringLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setAdapter(adapter)
        setOnItemClickListener(this)
    }

    /**
     * Rebuilds the items, then scrolls to the entry for floorId; if that floor is not in the
     * route, indexOfFloor gives -1 and that value is passed to the scroller unchanged.
     */
    fun showRoute(route: NavigationData, floorId: Long) {
        adapter.setRoute(route)
        scroller.scrollToPosition(adapter.indexOfFloor(floorId))
    }

    /**
     * Returns the floor id for a floor entry and null for a portal entry; position must be a valid
     * item index.
     */
    fun getFloorIdAt(position: Int) = adapter.getItem(position).let {
        if (it.isFloor()) it.floor?.id else null
    }

    /**
     * Rejects any adapter but the internal one; the call in init passes through because the
     * adapter field is assigned just before it.
     */
    override fun setAdapter(newAdapter: Adapter<*>?) {
        if (newAdapter !== adapter) {
            throw UnsupportedOperationException("use setRoute() instead")
        }
        super.setAdapter(newAdapter)
    }

    /**
     * Taps on portal entries are ignored; a tap on a floor scrolls to that entry.
     */
    override fun onItemClick(view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item.isFloor()) scroller.scrollToPosition(position)
    }

    class RouteAdapter(context: Context, private val scroller: RecyclerScroller) :
        BaseListAdapter<FloorOrPortal, RouteAdapter.RouteItemHolder>(context, emptyList()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteItemHolder {
            return RouteItemHolder(inflateItemView(parent, viewType))
        }

        override fun onBindViewHolder(holder: RouteItemHolder, position: Int) {
            val item = getItem(position)
            if (item.isFloor()) holder.bindFloor(item)
            else if (item.isPortal()) holder.bindPortal(item)
            else error("item must be either floor either portal")
            // Exactly one position matches, so every other holder is reset, which matters because
            // holders are recycled.
            holder.itemView.isActivated = scroller.position == position
        }

        /**
         * Any item that is neither floor nor portal throws here, as it does in onBindViewHolder.
         */
        override fun getLayoutResId(position: Int): Int {
            val item = getItem(position)
            return when {
                item.isFloor() -> R.layout.route_item_floor
                item.isPortal() -> R.layout.route_item_portal
                else -> error("item must be either floor either portal")
            }
        }

        fun setRoute(route: NavigationData) {
            val built = mutableListOf<FloorOrPortal>()
            var currentFloor: Floor? = null
            var lastNode: Node? = null

            // Every change of floor along the route is preceded by the portal that leads there.
            route.nodes.forEach {
                // A new floor entry starts at the first node and at every change of floor id. For
                // example, nodes on floors 1, 1, 2 give [floor 1, portal, floor 2]. The portal is
                // keyed by the typeId of the last node on the previous floor; if none is found,
                // its inactive icon is null.
                if (currentFloor == null || it.floor != currentFloor!!.id) {
                    if (lastNode != null) {
                        val portal = route.portals[lastNode!!.typeId]
                        built += FloorOrPortal.ofPortal(portal?.unactiveIcon)
                    }
                    // A floor id missing from route.floors still gets an entry, named through
                    // nowhereFloor.
                    currentFloor = route.floors.firstOrNull { f -> f.id == it.floor }
                            ?: nowhereFloor(it.floor)
                    built += FloorOrPortal.ofFloor(currentFloor!!)
                }
                lastNode = it
            }

            // The whole list is replaced and redrawn; an empty node list gives an empty strip.
            items = built
            notifyDataSetChanged()
        }

        private fun nowhereFloor(id: Long) = Floor(id, -100000, "Nowhere")

        /**
         * Linear search that returns the first entry whose floor id matches, or -1 if none does;
         * entries without a floor are skipped.
         */
        fun indexOfFloor(floorId: Long): Int {
            items.forEachIndexed { index, item ->
                val floor = item.floor
                if (floor != null && floor.id == floorId) {
                    return index
                }
            }
            return -1
        }

        class RouteItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looked up on the first bindFloor and reused on later binds of this recycled holder.
             */
            private var label: TextView? = null

            fun bindFloor(item: FloorOrPortal) {
                if (label == null) {
                    label = itemView.findViewById(R.id.text)
                }
                label!!.text = item.floor?.name ?: ""
            }

            fun bindPortal(item: FloorOrPortal) {
                // itemView is cast directly, so the portal layout's root must be an ImageView; the
                // icon is null when no portal matched the node's typeId.
                ImageLoader.loadUrlOrDrawable(itemView as ImageView, item.portalIcon, null)
            }
        }
    }
}
