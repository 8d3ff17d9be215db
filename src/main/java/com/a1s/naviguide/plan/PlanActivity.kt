/*
 * Runs the plan screen from the PlanParams in its launch intent. onCreate gets a plan and a search
 * view model from a session and queues any store selection. It then wires the views, subscribes to
 * the view models and finally calls load. View events such as floor taps, search picks, route
 * endpoint taps and back presses go into PlanViewModel, and its LiveData flows back to the floor
 * switcher, plan view, panels and search view. The search view model only receives the selected
 * floor and feeds its highlight back into PlanViewModel.
 */
package com.a1s.naviguide.plan

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.a1s.naviguide.plan.model.RouteEndpoint
import com.a1s.naviguide.plan.model.RouteFilter
import com.a1s.naviguide.plan.search.PlanViewModel
import com.a1s.naviguide.plan.search.SearchViewModel
import com.a1s.naviguide.plan.view.FloorSwitcherView
import com.a1s.naviguide.plan.view.PlanSearchView
import com.a1s.naviguide.plan.view.RouteFabBehavior
import com.a1s.naviguide.plan.view.RoutePanelController
import com.a1s.naviguide.plan.view.RoutePanelView
import com.a1s.naviguide.plan.view.SelectionPanelPresenter
import com.a1s.naviguide.plan.view.SelectionPanelView
import com.a1s.naviguide.plan.view.plan.PlanView
import com.a1s.naviguide.plan.view.util.Palette
import com.a1s.naviguide.plan.view.util.ViewFlags
import com.dortavia.utils.bindActivity
import com.dortavia.utils.setFullscreen
import com.dortavia.utils.setOnItemClickListener
import com.a1s.naviguide.utils.transition.TransitionActivity
import com.a1s.naviguide.utils.ui.StatusView
import com.google.android.material.floatingactionbutton.FloatingActionButton

internal class PlanActivity : TransitionActivity() {

    // state
    private lateinit var params: PlanParams
    /**
     * Read only by the applyStyle call in setupViews, so it must stay within the bounds of styles.
     */
    private var styleIndex: Int = 0
    private val styles: Array<Palette> = Palette.all()

    // components
    private lateinit var planViewModel: PlanViewModel
    private lateinit var searchViewModel: SearchViewModel
    /**
     * Created in setupViews and bound in observeViewModels, so these lateinit fields require that
     * call order.
     */
    private lateinit var selectionViewController: SelectionPanelPresenter
    private lateinit var routeViewController: RoutePanelController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the key that createIntent writes; the cast throws if the extra is missing or is
        // not a PlanParams.
        params = intent.getParcelableExtra<Parcelable>("params") as PlanParams

        // Goes through PlanFeatureImpl.instance, so attachContext must have run in this process or
        // this line throws.
        val session = params.createSession()
        planViewModel = session.getPlanViewModel(this)
        searchViewModel = session.getSearchViewModel(this)

        // Queued before load() runs below, and only when network, store and floor were all given.
        params.toStoreSelection()?.also { planViewModel.setPendingSelection(it) }

        // setupViews has to come first because it creates the two panel controllers that
        // observeViewModels binds.
        setupViews()
        observeViewModels()

        // Called last, after the pending selection is queued and every observer is attached.
        planViewModel.load()
    }

    private fun setupViews() {
        setContentView(R.layout.activity_plan)

        // forward window insets to the overlay views
        findViewById<CoordinatorLayout>(R.id.root).setOnApplyWindowInsetsListener { _, insets ->
            findViewById<FrameLayout>(R.id.toolbar_layout).dispatchApplyWindowInsets(insets)
            findViewById<SelectionPanelView>(R.id.selection_panel).dispatchApplyWindowInsets(insets)
            findViewById<PlanSearchView>(R.id.search_view).dispatchApplyWindowInsets(insets)
            // Each overlay gets the same insets, and the listener then returns them with the
            // system window part consumed.
            insets.consumeSystemWindowInsets()
        }

        // enable fullscreen display
        val root = findViewById<CoordinatorLayout>(R.id.root)
        root.setFullscreen()

        // apply settings to map view
        val plan = findViewById<PlanView>(R.id.plan)
        plan.setSettings(
            ViewFlags(
                showPlanImage = params.isRoutingEnabled(),
                showGraphEdges = params.isSearchEnabled()
            )
        )

        // styleIndex starts at 0, so the first style from Palette.all is applied; an empty array
        // would throw here.
        applyStyle(styleIndex)

        // attach the route button to the header of the sliding panel
        findViewById<SelectionPanelView>(R.id.selection_panel).header.also { header ->
            val fab = findViewById<FloatingActionButton>(R.id.route_fab)
            // The route button is attached to the header of the selection panel rather than to a
            // fixed place.
            RouteFabBehavior.attachRouteFab(header, fab)
        }

        // render the selection into the sliding panel
        val router = params.getRouter()
        selectionViewController = SelectionPanelPresenter(
            planRouter = router,
            panel = findViewById<SelectionPanelView>(R.id.selection_panel)
        )

        // control the route panel together with the route button
        val routeButton = findViewById<FloatingActionButton>(R.id.route_fab)
        routeViewController = RoutePanelController(
            panel = findViewById<RoutePanelView>(R.id.route_panel),
            routeFab = routeButton
        )

        findViewById<FloorSwitcherView>(R.id.floors).also {
            // Each switcher position is mapped back to a floor id before it is handed to the view
            // model.
            it.setOnItemClickListener { _, position ->
                val floorId = it.getFloorId(position)
                planViewModel.selectFloor(floorId)
            }
        }

        findViewById<PlanSearchView>(R.id.search_view).searchViewListener =
            object : PlanSearchView.SearchViewListener {
                override fun onQueryChanged(newText: CharSequence?) {
                    // do nothing
                }

                override fun onCancel() {
                    // Leaves any start or end pick mode set by the route panel and drops the
                    // search highlight.
                    planViewModel.clearPickMode()
                    planViewModel.highlightedSelection.value = RouteFilter.empty()
                }

                override fun onItemSelected(suggestion: RouteEndpoint) {
                    // The floor is switched before the suggestion's filter is queued, so the
                    // selection applies to that floor; the search highlight is then cleared.
                    planViewModel.selectFloor(suggestion.floor.id)
                    planViewModel.setPendingSelection(suggestion.toFilter())
                    planViewModel.highlightedSelection.value = RouteFilter.empty()
                }
            }

        findViewById<RoutePanelView>(R.id.route_panel).from.setOnClickListener {
            // Pick mode is set before the search opens, so the next picked suggestion goes into
            // the route start.
            planViewModel.setStartMode()
            anchorSearchView()
        }

        findViewById<RoutePanelView>(R.id.route_panel).to.setOnClickListener {
            planViewModel.setEndMode()
            anchorSearchView()
        }

        findViewById<FloatingActionButton>(R.id.search).setOnClickListener {
            anchorSearchView()
        }

        findViewById<FloatingActionButton>(R.id.back).setOnClickListener {
            finish()
        }
    }

    private fun anchorSearchView() {
        // Takes the search view's window position and adds the centre of the search button. For
        // example, a view at (0, 48) and a 112-pixel button at left 900, top 1500 gives (956,
        // 1604).
        val windowBuffer = intArrayOf(0, 0)
        findViewById<PlanSearchView>(R.id.search_view).getLocationInWindow(windowBuffer)
        val fab = findViewById<FloatingActionButton>(R.id.search)
        findViewById<PlanSearchView>(R.id.search_view).showFrom(
            windowBuffer[0] + fab.left + fab.width / 2,
            windowBuffer[1] + fab.top + fab.height / 2
        )
    }

    private fun observeViewModels() {

        planViewModel.floors.observe(this, Observer {
            it?.also {
                findViewById<FloorSwitcherView>(R.id.floors).setFloors(it)
            }
        })

        // Keeps the floor switcher and the search scope on the same floor as the view model.
        planViewModel.selectedFloor.observe(this, Observer {
            it?.also {
                findViewById<FloorSwitcherView>(R.id.floors).selectFloorById(it.id)
                searchViewModel.setFloorId(it.id)
            }
        })

        // The places that match the search query are marked on the plan.
        searchViewModel.highlight.observe(this, Observer {
            // A null highlight becomes an empty filter; otherwise its entity ids are wrapped with
            // the flag false, while a store selection from PlanParams passes true.
            planViewModel.highlightedSelection.value =
                it?.let { RouteFilter.ofEntities(it.entityIds, false) } ?: RouteFilter.empty()
        })

        planViewModel.currentPlan.observe(this, Observer {
            it?.also { plan ->
                findViewById<CoordinatorLayout>(R.id.root).setBackgroundColor(
                    plan.backgroundColor ?: ContextCompat.getColor(this, R.color.map_background)
                )
            }
        })

        bindActivity(
            this,
            planViewModel,
            findViewById<StatusView>(R.id.status),
            null,
            null
        )

        // These bindings rely on the controllers created in setupViews.
        findViewById<PlanView>(R.id.plan).bind(this, planViewModel)
        findViewById<PlanSearchView>(R.id.search_view).bind(this, searchViewModel)
        selectionViewController.bind(this, planViewModel)
        routeViewController.bind(this, planViewModel)
    }

    override fun onBackPressed() {
        // Checked in priority order: an open search view, then the selection panel, then the route
        // panel, and only then the default handling. A panel returns true when it used the press.
        when {
            findViewById<PlanSearchView>(R.id.search_view).isShown -> {
                findViewById<PlanSearchView>(R.id.search_view).hide()
            }
            selectionViewController.onBackPressed() -> {
                // handled by the selection panel
            }
            routeViewController.handleBackPress() -> {
                // handled by the route panel
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // The plan view is recycled before super.onDestroy tears the activity down.
        findViewById<PlanView>(R.id.plan).recycle()
        super.onDestroy()
    }

    private fun applyStyle(index: Int) {
        // An index outside styles, or an empty Palette.all, throws here.
        val style = styles[index]
        findViewById<PlanView>(R.id.plan).applyStyle(style)
        findViewById<FloatingActionButton>(R.id.route_fab).apply {
            // The route button tint follows the style's route colour.
            backgroundTintList = ColorStateList.valueOf(style.routeColor)
        }
    }

    companion object {

        /**
         * The key must match the one onCreate reads back.
         */
        fun createIntent(context: Context, params: PlanParams) =
            Intent(context, PlanActivity::class.java).putExtra("params", params)
    }
}
