/*
 * Connects the route panel's widgets and the route button to a PlanViewModel and renders the
 * model's route state. Click handlers are set up in the constructor but call the view model, so
 * bind must run before any of them fire. bind observes three LiveData streams: the route pair
 * fills the texts, message and route list; the shown flag slides the panel; the navigate flag
 * toggles the button. PanelLayoutListener owns the panel's slide-in and slide-out animation.
 */
package com.a1s.naviguide.plan.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.model.NavigationData
import com.a1s.naviguide.plan.model.RoutePair
import com.a1s.naviguide.plan.search.PlanViewModel
import com.dortavia.utils.ClearButtonHelper
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible
import com.google.android.material.floatingactionbutton.FloatingActionButton

class RoutePanelController(private val panel: RoutePanelView, private val routeFab: FloatingActionButton) {

    private val panelLayoutListener = PanelLayoutListener()

    private lateinit var viewModel: PlanViewModel

    init {
        // Rows with no floor id are ignored.
        panel.route.setOnItemClickListener { _, adapterPosition ->
            val floor = panel.route.getFloorIdAt(adapterPosition)

            if (floor != null) {
                viewModel.selectFloor(floor)
            }
        }

        panel.addOnLayoutChangeListener(panelLayoutListener)

        panel.close.setOnClickListener { viewModel.closeRoute() }

        ClearButtonHelper(panel.clearFrom, panel.from).setOnClearListener(object : ClearButtonHelper.OnClearListener {
            override fun onClear(view: TextView) {
                viewModel.setRouteStart(null)
            }
        })
        ClearButtonHelper(panel.clearTo, panel.to).setOnClearListener(object : ClearButtonHelper.OnClearListener {
            override fun onClear(view: TextView) {
                viewModel.setRouteEnd(null)
            }
        })

        panel.reverse.setOnClickListener { viewModel.reverseRoute() }

        routeFab.setOnClickListener { viewModel.startRoute() }
    }

    fun bind(lifecycle: LifecycleOwner, viewModel: PlanViewModel) {
        this.viewModel = viewModel

        // Null values are skipped, so the panel keeps its last rendering.
        viewModel.routeState.observe(lifecycle, Observer { routePair ->
            if (routePair != null) {
                renderRoute(routePair)

                panel.from.text = routePair.from?.name
                panel.to.text = routePair.to?.name

                // The first missing piece decides the message: start, then end, then a missing
                // graph. A complete route clears it.
                if (routePair.from == null) {
                    panel.message.setText(R.string.route_choose_from)
                } else if (routePair.to == null) {
                    panel.message.setText(R.string.route_choose_to)
                } else if (routePair.isMissingGraph) {
                    panel.message.setText(R.string.route_failed)
                } else {
                    panel.message.text = null
                }
            }
        })

        viewModel.routePanelShown.observe(lifecycle, Observer { value ->
            if (value != null) {
                // The panel is shown only in route mode. Its close button ends that mode.
                panelLayoutListener.setVisibleTarget(value)
            }
        })

        viewModel.canNavigate.observe(lifecycle, Observer { value ->
            if (value != null) {
                routeFab.setVisible(value)
            }
        })
    }

    fun handleBackPress(): Boolean {
        // The back press is consumed only in route mode, which it closes.
        if (viewModel.isRouteMode()) {
            viewModel.closeRoute()

            return true
        }

        return false
    }

    /**
     * With no graph, an empty NavigationData is shown. With no current plan, -1 is passed as the
     * plan id.
     */
    private fun renderRoute(routePair: RoutePair) {
        val routeData = routePair.graph ?: NavigationData.empty()

        val currentId = viewModel.currentPlan.value?.id ?: -1L

        panel.route.showRoute(routeData, currentId)
        // The route list is hidden when the pair is not routable, though it is still filled.
        panel.route.setVisible(routePair.isRoutable)
    }

    /**
     * Remembers the wanted visibility and animates the panel's translationY between 0, fully in,
     * and its own height, fully out.
     */
    private inner class PanelLayoutListener : View.OnLayoutChangeListener {
        private var visibleTarget: Boolean = false

        fun setVisibleTarget(visibleTarget: Boolean) {
            this.visibleTarget = visibleTarget

            animateToTarget()
        }

        override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int) {

            // On the first layout the panel is pushed down by its height before animating. The
            // listener then removes itself, so this runs once.
            v.translationY = (bottom - top).toFloat()

            animateToTarget()

            v.removeOnLayoutChangeListener(this)
        }

        private fun animateToTarget() {
            // Before layout the height is zero. The target is only stored here, and the first
            // onLayoutChange animates to it.
            if (panel.height == 0) {
                return
            }

            val destination = if (visibleTarget) {
                0f
            } else {
                panel.height.toFloat()
            }


            panel.animate().translationY(destination).setDuration(200).start()
        }
    }
}
