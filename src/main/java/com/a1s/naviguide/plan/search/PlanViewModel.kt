/*
 * Drives an indoor map screen: it loads a venue's floors, then the plan of one floor, and tracks a
 * selected store, POI or portal and a route between two points, publishing all of it through
 * LiveData. createLoadRequest fetches the floor list and picks a floor, loadPlan fetches that
 * floor's plan, and applyPlan indexes the plan's items into itemsById, where the selection and
 * route code look them up by entity id. Taps arrive through selectItem or setPendingSelection and
 * only take effect in applyPendingSelection, which turns them into either the shown selection or a
 * route endpoint, depending on pick and route modes. updateRoute is the one place that replaces
 * currentRoute and republishes routeState, routeSelection and the button flags.
 * applyPendingSelection, setRouteStart and setRouteEnd all require currentPlan to be set already.
 */
package com.a1s.naviguide.plan.search

import androidx.lifecycle.MutableLiveData
import com.a1s.naviguide.entity.Named
import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.plan.graph.Node
import com.a1s.naviguide.plan.model.ContentModel
import com.a1s.naviguide.plan.model.HeaderModel
import com.a1s.naviguide.plan.model.IndoorMap
import com.a1s.naviguide.plan.model.MapItem
import com.a1s.naviguide.plan.model.NamedNode
import com.a1s.naviguide.plan.model.NavigationData
import com.a1s.naviguide.plan.model.RoutePair
import com.a1s.naviguide.plan.model.RouteFilter
import com.a1s.naviguide.plan.model.SectionModel
import com.a1s.naviguide.plan.model.StoreData
import com.a1s.naviguide.plan.model.Venue
import com.a1s.naviguide.plan.source.MapItemSource
import com.a1s.naviguide.plan.source.PlanDataSource
import com.a1s.naviguide.plan.source.PlanDetailSource
import com.a1s.naviguide.plan.source.PlanListSource
import com.dortavia.utils.applySchedulers
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.state.StateViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * selectedFloorId is a preferred floor used by the first floor-list load only; it is reset to null
 * once that stream completes.
 */
class PlanViewModel(
    private val planRepo: PlanDetailSource,
    private val storeRepo: PlanDataSource,
    private val markerRepo: MapItemSource,
    private val navigationDataRepo: PlanListSource,
    private var selectedFloorId: Long?
) : StateViewModel() {

    // UI fields
    val floors = MutableLiveData<List<Floor>>()
    /**
     * Set either by the floor-list load or by selectFloor, and its id is read by the next
     * createLoadRequest so a reload keeps the floor the user chose.
     */
    val selectedFloor = MutableLiveData<Floor>()
    val currentPlan = MutableLiveData<Venue>()
    /**
     * The whole indoor content from the floor-list load; its graph is what buildRoute searches,
     * and its indoor flag decides canNavigate.
     */
    val planContent = MutableLiveData<IndoorMap>()

    /**
     * Holds a tap until applyPendingSelection consumes it; a selection for another floor stays
     * here untouched.
     */
    val pendingSelection = MutableLiveData<RouteFilter>()
    val selection = MutableLiveData<RouteFilter>()
    val highlightedSelection = MutableLiveData<RouteFilter>()
    val selectedSection = MutableLiveData<SectionModel>()
    val routeSelection = MutableLiveData<RouteFilter>()

    /**
     * Always republished with currentRoute in init and updateRoute, so routeState.value and
     * currentRoute hold the same pair.
     */
    val routeState = MutableLiveData<RoutePair>()
    val canNavigate = MutableLiveData<Boolean>()
    val selectionShown = MutableLiveData<Boolean>()
    val routePanelShown = MutableLiveData<Boolean>()

    /**
     * Type id to type info, used for section icons in showMapItem; the init subscriptions refresh
     * the selection when these arrive late.
     */
    val poiTypes = MutableLiveData<Map<Long, Named>>()
    val portalTypes = MutableLiveData<Map<Long, Named>>()
    val storesById = MutableLiveData<Map<Long, Offer>>()

    // rx state
    private val routeDisposables = CompositeDisposable()
    /**
     * Holds the store-detail load of showStore; cleared whenever the selection or plan changes so
     * a slow reply cannot overwrite a newer selection.
     */
    private val selectionDisposables = CompositeDisposable()

    // plan indexes
    private val itemsById = HashMap<Long, Any>()

    // route editing
    private var startPending: Boolean = false
    private var endPending: Boolean = false
    private var currentRoute = RoutePair(null, null, null)
    /**
     * Primary mode tracks whether a selection is shown, secondary mode whether route mode is on;
     * updateButtonStates maps them to selectionShown and routePanelShown.
     */
    private val navigationState = DualModeState()

    init {
        mutableState.value = LoadState.LOADING
        selection.value = RouteFilter.empty()
        routeState.value = currentRoute
        routeSelection.value = RouteFilter.empty()
        refreshSelection()
        updateButtonStates()

        addDisposable(
            storeRepo.stores
                .applySchedulers()
                .subscribe(
                    { stores -> storesById.value = stores },
                    { error -> error.printStackTrace() })
        )

        addDisposable(
            markerRepo.pois
                .applySchedulers()
                .subscribe(
                    { pois ->
                        poiTypes.value = pois
                        // Re-run so a POI selected before its types arrived gets its icon.
                        refreshSelection()
                    },
                    { error -> error.printStackTrace() })
        )

        addDisposable(
            markerRepo.portals
                .applySchedulers()
                .subscribe(
                    { portals ->
                        portalTypes.value = portals
                        refreshSelection()
                    },
                    { error -> error.printStackTrace() })
        )
    }

    fun selectFloor(floorId: Long) {
        // Unknown ids are ignored, and so is the floor already shown, which avoids a needless
        // reload.
        val floor = floors.value?.firstOrNull { floor -> floor.id == floorId } ?: return
        if (selectedFloor.value == floor) {
            return
        }
        selectedFloor.value = floor
        loadPlan(floor.id)
    }

    override fun createLoadRequest(): Disposable {
        // Read when the request is built, not when data arrives, so a floor chosen before a reload
        // is kept.
        val floorId = selectedFloor.value?.id
        return navigationDataRepo.plans
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { content ->
                    planContent.value = content
                    updateButtonStates()
                    val floorsList = content.floors
                    // Prefers the floor that was already selected, then the constructor's floor,
                    // then findFloorIndex's fallback.
                    val selectedIndex = findFloorIndex(floorsList, floorId ?: selectedFloorId)
                    val selectedFloor = floorsList[selectedIndex]
                    floors.value = floorsList
                    this.selectedFloor.value = selectedFloor
                    // Loads the plan of the chosen floor right after publishing it.
                    loadPlan(this.selectedFloor.value!!.id)
                },
                { error ->
                    error.printStackTrace()
                    // Any failure of the floor list puts the whole screen in the error state.
                    mutableState.value = LoadState.ERROR
                },
                { selectedFloorId = null }
            )
    }

    override fun onCleared() {
        // Both composites are cleared here because they are owned by this class, not by the base
        // class's disposables.
        routeDisposables.clear()
        selectionDisposables.clear()
        super.onCleared()
    }

    private fun loadPlan(floorId: Long) {
        // The screen shows loading until applyPlan or the error branch sets another state;
        // showContent is what moves it to CONTENT.
        mutableState.value = LoadState.LOADING
        routeDisposables.clear()
        routeDisposables.add(
            planRepo.getPlanDetail(floorId)
                .applySchedulers()
                .subscribe(
                    { plan -> applyPlan(plan) },
                    { error ->
                        error.printStackTrace()
                        mutableState.value = LoadState.ERROR
                    }
                ))
    }

    fun showContent() {
        mutableState.value = LoadState.CONTENT
        val currentSelection = routeSelection.value
        // Assigning the same value still dispatches it to observers, so the current route
        // highlight is delivered again once content is shown.
        routeSelection.value = currentSelection
    }

    fun setPendingSelection(selection: RouteFilter) {
        pendingSelection.value = selection
    }

    fun selectItem(item: Any?) {
        setPendingSelection(selectionFromItem(item))
    }

    fun applyPendingSelection() {
        // A call with nothing pending does nothing.
        val selected = pendingSelection.value ?: return
        val selectedPlanId = selected.floorId
        val plan = currentPlan.value!!
        // A selection tied to another floor is left pending and not applied to this plan.
        if (selectedPlanId != null && selectedPlanId != plan.id) {
            return
        }

        // Cleared before anything else, so the same tap is not applied twice.
        pendingSelection.value = null
        selectionDisposables.clear()
        // An unresolved store selection becomes this plan's store entities here, or an empty
        // selection if the store is not on this floor.
        val clipped = clipSelection(selected, plan)
        // Because && binds tighter than ||, this reads isPicking() || (route mode && route not
        // routable). The selection becomes a route point while picking, or while something is
        // selected and the route is still incomplete.
        if (isPicking() || isRouteMode() && !currentRoute.isRoutable) {
            // The Boolean result is ignored; when both ends are set and no pick mode is on, the
            // tap is dropped and the shown selection is unchanged.
            assignRoutePoint(clipped)
        } else {
            selection.value = clipped
            refreshSelection()
        }
        updateButtonStates()
    }

    /**
     * setIfChanged keeps observers from getting repeated equal values on each call.
     */
    private fun updateButtonStates() {
        val selectionActive = navigationState.isPrimaryActive()
        setIfChanged(selectionShown, selectionActive)

        val routeActive = navigationState.isSecondaryActive()
        setIfChanged(routePanelShown, routeActive)

        val content = planContent.value
        // No content yet counts as not navigable.
        val navigateActive = content?.indoor == true
        setIfChanged(canNavigate, navigateActive)
    }

    fun isRouteMode(): Boolean = navigationState.isSecondaryActive()

    fun startRoute() {
        navigationState.activateSecondary()
        // A selected store, POI or portal becomes the route end. Otherwise the route is recomputed from
        // identical endpoints, which reuses its graph.
        val storeSelection = selection.value?.takeIf { it.isNotEmpty() }
        if (storeSelection != null) {
            setRouteEnd(storeSelection)
        } else {
            updateRoute(currentRoute.from, currentRoute.to)
        }
    }

    /**
     * Keeps the start and drops the end, so the route becomes unroutable and its graph is null.
     */
    fun closeRoute() {
        navigationState.deactivateSecondary()
        updateRoute(currentRoute.from, null)
    }

    /**
     * A selection that resolves to nothing clears the start. A start at the same entity as the end
     * is refused and the route stays as it was.
     */
    fun setRouteStart(selection: RouteFilter?) {
        val plan = currentPlan.value!!
        val item = buildPoint(selection, plan)
        val route = routeState.value
        // routeState.value is the same pair as currentRoute, so this compares against the current
        // end.
        if (isSameLocation(item, route?.to)) {
            return
        }
        updateRoute(item, route?.to)
    }

    /**
     * Same rules as setRouteStart, checked against the current start.
     */
    fun setRouteEnd(selection: RouteFilter?) {
        val plan = currentPlan.value!!
        val item = buildPoint(selection, plan)
        if (isSameLocation(item, currentRoute.from)) {
            return
        }
        updateRoute(currentRoute.from, item)
    }

    fun reverseRoute() {
        // Swapping builds a new path because the endpoint instances change places; only when both
        // are null does it reuse the graph.
        updateRoute(currentRoute.to, currentRoute.from)
    }

    fun setStartMode() {
        // The next applied tap becomes the route start; the two modes exclude each other.
        startPending = true
        endPending = false
    }

    fun setEndMode() {
        startPending = false
        endPending = true
    }

    fun clearPickMode() {
        startPending = false
        endPending = false
    }

    /**
     * A null plan falls through to the reset below, so the selection is emptied and currentPlan
     * becomes null too; the same plan object again returns early, keeping the selection.
     */
    private fun applyPlan(plan: Venue?) {
        if (plan == null) {
            mutableState.value = LoadState.NO_CONTENT
            this.pendingSelection.value = null
            indexItems(plan)
        } else if (currentPlan.value == plan) {
            return
        }

        selectionDisposables.clear()
        selection.value = RouteFilter.empty()
        this.refreshSelection()
        // Indexed before currentPlan is published, so observers that look items up see the new
        // plan's items.
        indexItems(plan)
        currentPlan.value = plan
        // Both endpoints are the existing instances, so updateRoute keeps the stored graph and
        // just republishes the route.
        updateRoute(currentRoute.from, currentRoute.to)
    }

    private fun indexItems(plan: Venue?) {
        // Cleared first so items of the previous plan never resolve.
        itemsById.clear()
        if (plan == null) {
            return
        }
        plan.stores.forEach { store -> itemsById[store.entityId] = store }
        plan.pois.forEach { poi -> itemsById[poi.entityId] = poi }
        // Stores, then POIs, then portals are written, so on a shared entity id the later kind
        // replaces the earlier one.
        plan.portals.forEach { portal -> itemsById[portal.entityId] = portal }
    }

    private fun refreshSelection() {
        // Stores take precedence over POIs and portals; anything else hides the section.
        val currentSelection = selection.value ?: return
        when {
            currentSelection.hasStore() -> showStore(currentSelection)
            currentSelection.hasPoiOrPortal() -> showMapItem(currentSelection)
            else -> clearSelectedSection()
        }
    }

    private fun showStore(selection: RouteFilter) {
        // An id that is not a store of this plan leaves the section and mode untouched.
        val store = findStore(selection.getFirstEntityId()) ?: return
        // Showing a store or map item activates the primary mode, and clearing the selection
        // deactivates it, so selectionShown follows whether something is selected.
        navigationState.activatePrimary()
        selectionDisposables.add(
            storeRepo.getStore(store.storeId)
                .applySchedulers()
                .subscribe(
                    { data ->
                        val item = createItem(
                            data.logo,
                            data.name,
                            ContentModel(
                                data.schedule,
                                data.description,
                                data.contacts,
                                data.offers
                            )
                        )
                        // The store's full details form an expandable section with schedule,
                        // description, contacts and offers.
                        setIfChanged(selectedSection, item)
                    },
                    { error -> error.printStackTrace() })
        )
    }

    private fun showMapItem(selection: RouteFilter) {
        navigationState.activatePrimary()
        val mapItem = findMapItem(selection.getFirstEntityId())
        val type = if (selection.hasPoi()) {
            // The type id is required here; if types have not loaded yet the icon is null until
            // the poi or portal subscription refreshes the selection.
            poiTypes.value?.get(selection.poiTypeId!!)
        } else {
            portalTypes.value?.get(selection.portalTypeId!!)
        }
        // Header-only section; a map item missing from the index gives a null title.
        val item = createEmptyItem(type?.activeIcon, mapItem?.title)
        setIfChanged(selectedSection, item)
    }

    private fun clearSelectedSection() {
        // Clearing hides the selection panel and the section together.
        navigationState.deactivatePrimary()
        setIfChanged(selectedSection, null)
    }

    private fun assignRoutePoint(selection: RouteFilter): Boolean {
        if (selection.isEmpty()) {
            return false
        }
        // A start pick always sets the start; with no pick mode an empty start is filled first.
        // With an end pick and no start, the first check fails and the second sets the end.
        if (startPending || currentRoute.from == null && !endPending) {
            setRouteStart(selection)
            clearPickMode()
            return true
        }
        // Reached with an end pick, or with a start set and no end; both ends set and no pick mode
        // returns false.
        if (endPending || currentRoute.to == null) {
            setRouteEnd(selection)
            clearPickMode()
            return true
        }
        return false
    }

    private fun isPicking(): Boolean {
        return startPending || endPending
    }

    private fun updateRoute(from: NamedNode?, to: NamedNode?) {
        // The current path is reused only when both endpoints are the very same instances
        val unchanged = from === currentRoute.from && to === currentRoute.to
        val route = if (unchanged) {
            currentRoute.graph
        } else {
            buildRoute(from, to)
        }
        currentRoute = RoutePair(from, to, route)
        // Route selection is republished only for new endpoints, so startRoute with the same
        // endpoints keeps the current highlight.
        if (!unchanged) {
            routeSelection.value = routeToSelection(currentRoute)
        }
        routeState.value = currentRoute
        updateButtonStates()
    }

    private fun routeToSelection(route: RoutePair): RouteFilter {
        // No path means no highlighted entities at all.
        val indoorRoute = route.graph ?: return RouteFilter.empty()

        val entries = mutableListOf<Long>()
        // Marks floor transitions. When a node with an entityId other than -1 is on a different
        // floor than the node before it, both group ids are added. With floors [1, 1, 2] and
        // entityIds [-1, 7, 8], the entries are 7 and 8, then the endpoint ids.
        var previous = indoorRoute.nodes[0]
        var last = previous.floor
        indoorRoute.nodes.forEach {
            if (it.entityId != -1L && it.floor != last) {
                // The node before the floor change is added even when its entityId is -1.
                entries += previous.entityId
                entries += it.entityId
            }
            last = it.floor
            previous = it
        }
        // The endpoint ids are added last and may repeat transition ids.
        route.from?.let { entries += it.id }
        route.to?.let { entries += it.id }
        if (entries.isEmpty()) {
            return RouteFilter.empty()
        }
        // Builds the route highlight from the collected entity ids.
        return RouteFilter.PlanSelectionFactory.ofEntities(entries.toLongArray(), true)
    }

    /**
     * Returns null when either end is missing or has no node, when there is no graph or no path,
     * or when floors are not loaded.
     */
    private fun buildRoute(from: NamedNode?, to: NamedNode?): NavigationData? {
        val start = from?.node ?: return null
        val end = to?.node ?: return null
        // A new search is started each time, so no search state is shared between routes.
        val path = planContent.value?.graph?.newSearch()?.findPath(start, end)
        if (path == null) {
            return null
        }
        val floorsList = floors.value ?: return null
        // Missing portal types give an empty map instead of blocking the route.
        return NavigationData(path, floorsList, portalTypes.value ?: emptyMap())
    }

    private fun findItem(id: Long): Any? = itemsById[id]

    private fun findStore(id: Long): StoreData? = findItem(id) as? StoreData

    private fun findMapItem(id: Long): MapItem? = findItem(id) as? MapItem

    /**
     * Maps a plan store entity to its storeId, then to the loaded store list; null if either
     * lookup fails or stores have not loaded.
     */
    private fun findStoreName(id: Long): String? {
        return findStore(id)
            ?.let { storesById.value?.get(it.storeId) }
            ?.name
    }

    private fun buildPoint(selection: RouteFilter?, plan: Venue): NamedNode? {
        if (selection != null) {
            // Clipped first so an unresolved store selection yields this plan's entity ids; only
            // the first id becomes the point.
            val entries = clipSelection(selection, plan).entityIds
            if (entries != null && entries.isNotEmpty()) {
                val entityId = entries[0]
                // The kind is read from the unclipped selection, which clipping does not change
                // for stores.
                val name = if (selection.hasStore()) {
                    findStoreName(entityId)
                } else if (selection.hasPoiOrPortal()) {
                    findMapItem(entityId)?.title
                } else {
                    null
                }

                val point = findItemPoint(plan, entityId)
                // A missing name becomes a single space, and the node may be null when the entity
                // has no position in this plan.
                return NamedNode(name ?: " ", entityId, point)
            }
        }

        return null
    }

    private fun <T : Any?> setIfChanged(field: MutableLiveData<T>, value: T?) {
        // Compares with equals, so an equal new value is not re-emitted.
        if (field.value != value) {
            field.value = value
        }
    }

    private companion object PlanHelper {

        /**
         * For a preferred id, returns its index or, if it is absent, the last index. Without one,
         * returns the first floor numbered 1, else the last. Example: floor numbers [-1, 1, 2]
         * with no preference give index 1; an empty list gives -1.
         */
        fun findFloorIndex(floors: List<Floor>, preferredId: Long?): Int {
            if (preferredId != null) {
                val selectedIndex = floors.indexOfFirst { floor ->
                    preferredId == floor.id
                }
                if (selectedIndex >= 0) {
                    return selectedIndex
                }
            } else {
                val firstVisibleIndex = floors.indexOfFirst { it.floor == 1 }
                if (firstVisibleIndex >= 0) {
                    return firstVisibleIndex
                }
            }
            return floors.size - 1
        }

        /**
         * Unresolved store selections are resolved into the current plan's store entity ids, matched
         * by network and store id. No match gives an empty selection. Other selections pass
         * through unchanged.
         */
        fun clipSelection(selection: RouteFilter, plan: Venue): RouteFilter {
            if (selection.isUnresolvedStore()) {
                val storeId = selection.storeId!!
                val networkId = selection.networkId!!
                val storeIds = findStoreIdsOnFloor(storeId, networkId, plan)
                if (storeIds.isEmpty()) {
                    return RouteFilter.empty()
                } else {
                    return RouteFilter.PlanSelectionFactory.ofStore(
                        storeIds,
                        selection.storeId!!,
                        selection.networkId!!,
                        selection.floorId,
                        selection.accessible
                    )
                }
            } else {
                return selection
            }
        }

        /**
         * A null storeId matches every store in the network.
         */
        fun findStoreIdsOnFloor(storeId: Long?, networkId: Long, plan: Venue): LongArray {
            // Only the given plan's stores are searched, so the result holds entity ids on this
            // floor alone.
            return plan.stores.mapNotNull { store ->
                    if (store.networkId == networkId && (storeId == null || storeId == store.storeId)) {
                        store.entityId
                    } else {
                        null
                    }
                }
                .toLongArray()
        }

        fun isSameLocation(left: NamedNode?, right: NamedNode?): Boolean {
            // Two nulls do not count as the same location, so clearing an end is never refused.
            return left != null && right != null && left.id == right.id
        }

        /**
         * Stores are searched first, then POIs, then portals, and the first match wins; a store's
         * point is its polygon's center, the others use their position.
         */
        fun findItemPoint(plan: Venue, entityId: Long?): Node? {
            if (entityId == null) {
                return null
            }
            plan.stores.forEach { store ->
                if (store.entityId != entityId) {
                    return@forEach
                }
                // forEach is inline, so this return leaves findItemPoint itself, while
                // return@forEach only skips the current item.
                return Node(store.polygon.centerX().toFloat(), store.polygon.centerY().toFloat(), plan.id)
            }
            plan.pois.forEach { poi ->
                if (poi.entityId != entityId) {
                    return@forEach
                }
                return Node(poi.position.x.toFloat(), poi.position.y.toFloat(), plan.id)
            }
            plan.portals.forEach { portal ->
                if (portal.entityId != entityId) {
                    return@forEach
                }
                return Node(portal.position.x.toFloat(), portal.position.y.toFloat(), plan.id)
            }
            return null
        }

        /**
         * Taps on anything other than a store, POI or portal produce an empty selection, which
         * applyPendingSelection treats as clearing the selection.
         */
        fun selectionFromItem(item: Any?): RouteFilter {
            when (item) {
                is StoreData -> {
                    val storeId = item.storeId
                    val networkId = item.networkId
                    // The floor is left null, so applyPendingSelection does not filter this tap by
                    // floor.
                    return RouteFilter.PlanSelectionFactory.ofStore(
                        longArrayOf(item.entityId),
                        storeId,
                        networkId,
                        null,
                        false
                    )
                }
                is MapItem -> {
                    val entityIds = longArrayOf(item.entityId)
                    if (item.category == MapItem.Category.POI) {
                        return RouteFilter.PlanSelectionFactory.ofPoi(
                            entityIds,
                            item.typeId,
                            null,
                            false
                        )
                    }
                    if (item.category == MapItem.Category.PORTAL) {
                        return RouteFilter.PlanSelectionFactory.ofPortal(
                            entityIds,
                            item.typeId,
                            null,
                            false
                        )
                    }
                    // A map item of any other category selects nothing.
                    return RouteFilter.empty()
                }
            }
            return RouteFilter.empty()
        }

        /**
         * The false flag and absent content give a header-only section, used for POIs and portals.
         */
        fun createEmptyItem(imageUrl: String?, title: String?): SectionModel {
            return SectionModel(
                false,
                HeaderModel(imageUrl, title)
            )
        }

        /**
         * The true flag with content gives the full section, used for stores.
         */
        fun createItem(imageUrl: String?, title: String?, contentModel: ContentModel): SectionModel {
            return SectionModel(
                true,
                HeaderModel(imageUrl, title),
                contentModel
            )
        }
    }
}
