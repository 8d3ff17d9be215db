/*
 * Shows a venue plan as a zoomable image and draws three layers over it: store shapes, the route
 * and edge overlay, and point markers with store labels. bind subscribes to PlanViewModel's
 * LiveData. A new plan rebuilds the markers and the id indexes, and selection, highlight and type
 * or offer updates later look layers up through those indexes. setSettings must run before a
 * non-null plan arrives, because applyPlan reads settings and fills the layers that rebuildLayers
 * creates. onDraw applies the highlight lazily and drains the view model's pending selection.
 */
package com.a1s.naviguide.plan.view.plan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.util.LongSparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.Named
import com.a1s.naviguide.entity.Offer
import com.a1s.naviguide.plan.model.LongMultiMap
import com.a1s.naviguide.plan.model.NavigationData
import com.a1s.naviguide.plan.model.RouteFilter
import com.a1s.naviguide.plan.model.Venue
import com.a1s.naviguide.plan.search.PlanViewModel
import com.a1s.naviguide.plan.view.plan.draw.EdgeLayer
import com.a1s.naviguide.plan.view.plan.draw.LabelMarker
import com.a1s.naviguide.plan.view.plan.draw.MarkerOverlay
import com.a1s.naviguide.plan.view.plan.draw.PlanMarkerRenderer
import com.a1s.naviguide.plan.view.plan.draw.RouteLayerRenderer
import com.a1s.naviguide.plan.view.plan.draw.RouteLineOverlay
import com.a1s.naviguide.plan.view.plan.draw.Selectable
import com.a1s.naviguide.plan.view.plan.draw.StoreMarker
import com.a1s.naviguide.plan.view.plan.draw.StoreMarkerPaintSelector
import com.a1s.naviguide.plan.view.plan.objects.BaseImageView
import com.a1s.naviguide.plan.view.plan.objects.BaseImageView.OnObjectClickedListener
import com.a1s.naviguide.plan.view.plan.objects.Layer
import com.a1s.naviguide.plan.view.plan.objects.Marker
import com.a1s.naviguide.plan.view.plan.objects.MapLayer
import com.a1s.naviguide.plan.view.plan.objects.MarkerRenderer
import com.a1s.naviguide.plan.view.plan.objects.DefaultMapLayer
import com.a1s.naviguide.plan.view.util.Palette
import com.a1s.naviguide.plan.view.util.PaintHolder
import com.a1s.naviguide.plan.view.util.ViewFlags
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import kotlin.math.min

/**
 * The view is its own object-click listener, so each tap becomes a selectItem call on the view
 * model.
 */
class PlanView : BaseImageView, OnObjectClickedListener {
    private lateinit var primaryLayer: MapLayer
    private lateinit var secondaryLayer: MapLayer
    private lateinit var overlayLayer: MapLayer
    private lateinit var viewModel: PlanViewModel
    private lateinit var markerRenderer: MarkerRenderer
    private var plan: Venue? = null
    private var lineColor = 0
    private var renderer: StoreMarkerPaintSelector? = null
    private var routeRenderer: RouteLayerRenderer? = null
    private var routeOverlay: RouteLineOverlay? = null
    /**
     * Multimaps are keyed by POI or portal type id, because many markers can share one type and
     * all of them take that type's data.
     */
    private val poiIndex = LongMultiMap<MarkerOverlay>()
    private val portalIndex = LongMultiMap<MarkerOverlay>()
    /**
     * Labels are keyed by storeId, not entityId, because offers arrive keyed by store id.
     */
    private val storeLabelIndex = LongMultiMap<LabelMarker>()
    /**
     * Holds the layers flagged as highlighted, so they can be unflagged when the next filter
     * replaces them.
     */
    private val markupObjects = ArrayList<Layer>()
    /**
     * Maps entityId to layer, which is how a RouteFilter's entityIds resolve to layers.
     */
    private val objectsById = LongSparseArray<Layer>()
    /**
     * Rooms and points are kept apart so each observer replaces only its own half before the union
     * goes to selectedObjects.
     */
    private val selectedRooms = ArrayList<Layer>()
    private val selectedPoints = ArrayList<Layer>()

    /**
     * The holders outlive rebuildLayers, and their paints are handed to each new
     * StoreMarkerPaintSelector.
     */
    private val fillPaint = PaintHolder(Paint.Style.FILL)
    private val selectedFillPaint = PaintHolder(Paint.Style.FILL)
    private val selectedUnhighlightedFillPaint = PaintHolder(Paint.Style.FILL)

    private val strokePaint = PaintHolder(Paint.Style.STROKE)
    private val selectedStrokePaint = PaintHolder(Paint.Style.STROKE)
    private val selectedUnhighlightedStrokePaint = PaintHolder(Paint.Style.STROKE)
    /**
     * Holds the last filter applied as markup; it is compared by identity in onDraw.
     */
    private var lastHighlight: RouteFilter? = null

    private lateinit var settings: ViewFlags

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        setMinimumScaleType(SCALE_TYPE_CENTER_INSIDE)
        // This limit holds only until a plan loads, when applyPlan raises it to 16.
        setMaxScale(3f)
        setMaxTileSize(1536)
        setPanLimit(PAN_LIMIT_CENTER)

        // Handler() binds to the looper of the thread running onFinishInflate, so
        // clearSelectionState runs after onReady has returned.
        val handler = Handler()
        setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onReady() {
                handler.post { clearSelectionState() }
            }
        })
        setAutoSelect(false)
        setOnObjectClickedListener(this)
    }

    fun setSettings(settings: ViewFlags) {
        this.settings = settings
        rebuildLayers()
    }

    private fun rebuildLayers() {
        // Each call creates fresh renderers and layers, so the lateinit layer fields point at the
        // newest set.
        val renderer = StoreMarkerPaintSelector(this).also {
            this.renderer = it
            // The paints from applyStyle keep the palette on a rebuilt shape renderer.
            it.takePaints()
        }
        val line = RouteLayerRenderer().also {
            // lineColor holds the route line colour from applyStyle; reapplying it keeps the
            // palette on a rebuilt route renderer.
            it.setColor(lineColor)
            routeRenderer = it
        }
        markerRenderer = PlanMarkerRenderer(this)

        primaryLayer = DefaultMapLayer(renderer)
        overlayLayer = DefaultMapLayer(line)
        secondaryLayer = DefaultMapLayer(markerRenderer)

        // Order of addition: store shapes, then route and edge overlay, then markers and labels.
        addLayer(primaryLayer)
        addLayer(overlayLayer)
        addLayer(secondaryLayer)
    }

    /**
     * The routeState, selection and routeSelection observers use !!, so a null value from those
     * LiveData throws.
     */
    fun bind(lifecycle: LifecycleOwner, viewModel: PlanViewModel) {
        this.viewModel = viewModel
        viewModel.currentPlan.observe(lifecycle, Observer { applyPlan(it) })
        viewModel.pendingSelection.observe(lifecycle, Observer { invalidate() })
        viewModel.highlightedSelection.observe(lifecycle, Observer { invalidate() })
        viewModel.routeState.observe(lifecycle, Observer { updateRouteOverlay(it!!.graph) })
        viewModel.selection.observe(lifecycle, Observer { updateSelectedPoints(it!!) })
        viewModel.routeSelection.observe(lifecycle, Observer { updateSelectedRooms(it!!) })
        viewModel.poiTypes.observe(lifecycle, Observer { applyPointStates(poiIndex, it) })
        viewModel.portalTypes.observe(lifecycle, Observer { applyPointStates(portalIndex, it) })
        viewModel.storesById.observe(lifecycle, Observer { applyRoomStates(storeLabelIndex, it) })
    }

    /**
     * Each type in the map is pushed to every marker indexed under its id. A null map does
     * nothing, and types with no markers are skipped; map is used only for its side effects.
     */
    private fun applyPointStates(index: LongMultiMap<MarkerOverlay>, map: Map<Long, Named>?) =
        map?.values?.map { type ->
            index.get(type.id)?.forEach {
                it.setData(type)
            }
        }


    /**
     * Each offer is pushed to every label indexed under its store id, with the same null and
     * missing-key handling as applyPointStates.
     */
    private fun applyRoomStates(index: LongMultiMap<LabelMarker>, map: Map<Long, Offer>?) =
        map?.values?.map { store ->
            index.get(store.id)?.forEach {
                it.updateData(store)
            }
        }

    override fun onDraw(canvas: Canvas) {
        // Until the image is ready nothing draws and no pending selection is applied.
        if (!isReady) return
        super.onDraw(canvas)
        // Markup is rebuilt only when the highlighted filter is a different object (identity, not
        // equality); applyPlan nulls lastHighlight so the same filter is re-applied to a new plan's
        // objects.
        viewModel.highlightedSelection.value?.let {
            if (it !== lastHighlight) {
                updateMarkup(it)
                lastHighlight = it
            }
        }
        // This runs on every draw once the image is ready.
        viewModel.applyPendingSelection()
    }

    override fun onObjectTapped(layer: Layer) = viewModel.selectItem(layer.tag)

    /**
     * A tap on empty space clears the selection by passing null.
     */
    override fun onEmptyTap() = viewModel.selectItem(null)

    /**
     * Replaces only the point half of the selection. For example, ids [5, 9] where only 5 is known
     * select the layer for 5, and zooming happens only if q.accessible.
     */
    private fun updateSelectedPoints(q: RouteFilter) {
        selectedPoints.clear()
        selectedPoints.addAll(getObjectsFor(q))
        selectedObjects = selectedPointsAndRooms
        if (q.accessible) {
            zoomToObjects(selectedPoints)
        }
    }


    private fun updateSelectedRooms(q: RouteFilter) {
        selectedRooms.clear()
        selectedRooms.addAll(getObjectsFor(q))
        selectedObjects = selectedPointsAndRooms
        if (q.accessible) {
            zoomToObjects(selectedRooms)
        }
    }


    /**
     * Flags from the previous filter are cleared before the list is replaced, so no stale layer
     * stays highlighted. Layers that are not Selectable stay in the list but are never flagged.
     */
    private fun updateMarkup(q: RouteFilter) {
        markupObjects.map { (it as? Selectable)?.isHighlighted = false }
        markupObjects.clear()
        markupObjects.addAll(getObjectsFor(q))
        markupObjects.map { (it as? Selectable)?.isHighlighted = true }
        if (q.accessible) {
            zoomToObjects(markupObjects)
        }

    }


    /**
     * Builds a new list on each read, with points first and then rooms.
     */
    private val selectedPointsAndRooms: List<Layer?>
        private get() {
            val objects = ArrayList<Layer?>()
            objects.addAll(selectedPoints)
            objects.addAll(selectedRooms)
            return objects
        }

    /**
     * A null filter or null entityIds gives an empty list. Unknown ids are skipped, and repeated
     * ids give repeated layers.
     */
    private fun getObjectsFor(q: RouteFilter?): List<Layer> {
        if (q == null) return ArrayList()
        val ids = q.entityIds
        val objects = ArrayList<Layer>()
        if (ids != null) {
            for (id in ids) {
                objectsById[id]?.let { objects.add(it) }
            }
        }
        return objects
    }

    private fun zoomToObjects(list: List<Layer>?) {
        if (list.isNullOrEmpty()) return
        var bound: RectF? = null
        for (obj in list) {
            // Markers fill a fresh RectF. The first rectangle is copied so that union never
            // changes a layer's own bounds.
            val r = if (obj is Marker) RectF().also { obj.fillBounds(it) } else obj.bounds
            bound = bound?.apply { union(r) } ?: RectF(r)
        }
        bound?.let {
            // Fit the union of the bounds into half of the view, never zooming in past 1x
            val maxScale = min(min((width / 2F) / it.width(), (height / 2F) / it.height()), 1.0F)
            // The animation lasts one second and a user gesture can interrupt it; the builder may
            // be null, so each step is null-safe.
            this.animateScaleAndCenter(maxScale, PointF(it.centerX(), it.centerY()))
                ?.withDuration(1000)
                ?.withInterruptible(true)
                ?.start()
        }
    }

    private fun applyPlan(venue: Venue?) {
        // Cleared so that the current highlight is re-applied to the new plan's objects on the
        // next draw.
        lastHighlight = null
        if (venue == null) {
            // A null venue clears the selection, the layers and the image, and leaves nothing
            // loaded.
            plan = null
            reset()
            recycle()
            return
        }
        // This check runs before reset, so a plan image without a path leaves the
        // current state intact.
        if (settings.showPlanImage && venue.imagePath == null) {
            throw NullPointerException("plan.getImagePath() must not return null")
        }
        reset()
        setMaxScale(16F)
        buildPlanObjects(venue)
        if (settings.showPlanImage) {
            val uri = venue.imagePath
            val oldUri = plan?.imagePath
            plan = venue
            // If the image path is unchanged the image is not reloaded, so onReady will not fire;
            // clearSelectionState is called directly instead.
            if (uri != oldUri) {
                setImage(ImageSource.uri(uri!!))
            } else {
                clearSelectionState()
            }
        } else {
            plan = venue
            // Without a plan image, a blank ALPHA_8 bitmap of the plan's size gives the layers
            // their coordinate space. createBitmap throws if either size is zero or less.
            setImage(ImageSource.bitmap(Bitmap.createBitmap(venue.width, venue.height, Bitmap.Config.ALPHA_8)))
        }
    }

    private fun reset() {
        selectedPoints.clear()
        selectedRooms.clear()
        // The reference is dropped together with the layers, so updateRouteOverlay starts from a
        // clean state.
        routeOverlay = null
        clearLayers()
    }

    private fun clearSelectionState() {
        viewModel.showContent()
    }

    private fun buildPlanObjects(venue: Venue) {
        // Indexes are cleared first. After each group of markers is built, the view model's
        // current values are applied, so data that arrived before this plan still reaches the new
        // markers.
        objectsById.clear()
        poiIndex.clear()
        portalIndex.clear()
        storeLabelIndex.clear()

        // A single badge drawable is shared by every store label.
        val offerBadge = context.getDrawable(R.drawable.ic_offer_red)
        for (store in venue.stores) {
            val marker = StoreMarker(store)
            val storeLabel = LabelMarker().also {
                // Each label is centred on its store marker.
                it.setCenter(marker.x, marker.y)
                it.offerBadge = offerBadge
            }
            primaryLayer.add(marker)
            secondaryLayer.add(storeLabel)
            objectsById.put(store.entityId, marker)
            storeLabelIndex.add(store.storeId, storeLabel)
        }
        applyRoomStates(storeLabelIndex, viewModel.storesById.value)

        for (poi in venue.pois) {
            val marker = MarkerOverlay(poi)
            secondaryLayer.add(marker)
            objectsById.put(poi.entityId, marker)
            poiIndex.add(poi.typeId, marker)
        }
        applyPointStates(poiIndex, viewModel.poiTypes.value)

        for (portal in venue.portals) {
            val marker = MarkerOverlay(portal)
            secondaryLayer.add(marker)
            objectsById.put(portal.entityId, marker)
            portalIndex.add(portal.typeId, marker)
        }
        applyPointStates(portalIndex, viewModel.portalTypes.value)
        // An edge layer is added only while graph edges are shown and only if plan content is
        // already loaded.
        if (settings.showGraphEdges) viewModel.planContent.value?.let {
            overlayLayer.add(
                EdgeLayer(it.graph, venue.id)
            )
        }
    }

    private fun updateRouteOverlay(navigationData: NavigationData?) {
        // Any previous route line is removed before the new one is added, so at most one route
        // overlay exists at a time.
        routeOverlay?.let { overlayLayer.remove(it) }
        routeOverlay = null
        if (navigationData != null) {
            // Throws if route data arrives while no plan is loaded.
            val planId = plan!!.id
            val marker = RouteLineOverlay(navigationData, planId)
            routeOverlay = marker
            overlayLayer.add(marker)
        }
    }

    /**
     * Colours go into the long-lived holders. If applyStyle runs before setSettings, renderer and
     * routeRenderer are still null, and rebuildLayers picks up the stored paints and lineColor
     * later.
     */
    fun applyStyle(palette: Palette) {
        fillPaint.setColor(palette.fillColor)
        selectedFillPaint.setColor(palette.selectedFillColor)
        selectedUnhighlightedFillPaint.setColor(palette.selectedUnhighlightedFillColor)

        strokePaint.setColor(palette.strokeColor)
        selectedStrokePaint.setColor(palette.selectedStrokeColor)
        selectedUnhighlightedStrokePaint.setColor(palette.selectedUnhighlightedStrokeColor)

        renderer?.takePaints()

        lineColor = palette.routeColor
        routeRenderer?.setColor(lineColor)

        invalidate()
    }

    /**
     * Hands all six held paints to the store-shape renderer.
     */
    private fun StoreMarkerPaintSelector.takePaints() {
        setFillPaint(fillPaint.paint)
        setSelectedFillPaint(selectedFillPaint.paint)
        setSelectedUnhighlightedFillPaint(selectedUnhighlightedFillPaint.paint)
        setStrokePaint(strokePaint.paint)
        setSelectedStrokePaint(selectedStrokePaint.paint)
        setSelectedUnhighlightedStrokePaint(selectedUnhighlightedStrokePaint.paint)
    }
}
