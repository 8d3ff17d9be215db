/*
 * Shows malls on a map, with a bottom panel that lists them, and feeds both from the view model's
 * mallContent. The panel presenter is wired up when the view is created. The cluster presenter
 * only receives data once getMapAsync delivers the map and attachMap runs; after that, each
 * content update goes to both. Map taps pass through MapSelectionListener, which toggles the
 * bottom sheet through PanelStateManager and forwards mall selections to the view model. The host
 * activity must implement LocationControllerProvider, which supplies location updates and backs
 * the my-location button.
 */
package com.a1s.naviguide.main.screen.mall.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.navigation.LocationControllerProvider
import com.a1s.naviguide.main.navigation.LocationUpdate
import com.a1s.naviguide.main.navigation.LocationController
import com.a1s.naviguide.main.screen.mall.map.cluster.MallClusterPresenter
import com.a1s.naviguide.main.screen.mall.panel.MallPanelPresenter
import com.dortavia.main.screen.search.SearchActivity
import com.dortavia.utils.LocationPermissions
import com.dortavia.utils.ToolbarCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MallMapFragment : Fragment() {

  companion object {

    fun newInstance() = MallMapFragment()
  }

  private lateinit var viewModel: MallViewModel
  private lateinit var mapPresenter: MallClusterPresenter
  private lateinit var panelPresenter: MallPanelPresenter
  /**
   * Stays null until getMapAsync delivers the map, so every use is null-checked; button taps can
   * arrive before that.
   */
  private var googleMap: GoogleMap? = null
  /**
   * Receives the fragment's lifecycle calls so the map renders and pauses with the screen. It is
   * cleared in onDestroyView so later calls do nothing.
   */
  private var mapView: MapView? = null
  // One callback for every tap on the my-location button, removed when the view is destroyed.
  private val myLocationCallback = object : LocationController.LocationObserver {
    override fun onLocationUpdate(it: LocationUpdate) {
      // Turns the location layer on or off to match whether the controller reports location as
      // active.
      googleMap?.setMyLocationEnabled(it.isActive)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    // Scoping to this fragment returns the same MallViewModel across configuration changes, so
    // loaded content survives a rotation.
    viewModel = ViewModelProviders
      .of(this, MallViewModelFactory())
      .get(MallViewModel::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_mall_map, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val activity = requireActivity() as AppCompatActivity
    // Detaches any action bar toolbar the activity had; the menu and search actions are floating
    // buttons on this screen.
    activity.setSupportActionBar(null)
    view.findViewById<FloatingActionButton>(R.id.btn_menu)
      .setOnClickListener {
        // Because of as?, a host that is not a ToolbarCallback makes the menu button do nothing.
        val toolbarListener = activity as? ToolbarCallback
        toolbarListener?.onToolbarReady()
      }
    view.findViewById<FloatingActionButton>(R.id.btn_search)
      .setOnClickListener { startActivity(SearchActivity.createIntent(context!!)) }
    mapView = view.findViewById(R.id.map_view)
    // MapView must get onCreate with the saved state before getMapAsync is called in
    // initMapControls.
    mapView?.onCreate(savedInstanceState)
    mapPresenter = MallClusterPresenter()
    panelPresenter = MallPanelPresenter()
    val mallList = view.findViewById<RecyclerView>(R.id.mall_pager)
    val hintView = view.findViewById<View>(R.id.geo_request)
    // The panel gets its views and the view model now, so it can render content before the map
    // exists.
    panelPresenter.init(mallList, hintView, viewModel)
    initMapControls()
    // Before the map is ready, only the panel is updated. attachMap pushes malls and selection
    // once the map arrives.
    viewModel.mallContent.observe(viewLifecycleOwner, Observer {
      if (it != null) {
        panelPresenter.render(it)
        if (mapPresenter.isInitialized) {
          mapPresenter.setData(it.malls.orEmpty())
          mapPresenter.selectMarker(it.selectedMall?.id)
        }
      }
    })
    // The cast throws unless the host implements LocationControllerProvider. The provider is set before
    // load().
    viewModel.setLocationProvider((activity as LocationControllerProvider).locationController)
    viewModel.load()
  }

  /**
   * setMyLocationEnabled is passed true only when hasLocationPermission reports the permission.
   */
  @SuppressLint("MissingPermission")
  private fun initMapControls() {
    view!!.findViewById<MapView>(R.id.map_view)
      .getMapAsync(OnMapReadyCallback {
        googleMap = it
        // Without the permission the layer stays off, and CameraCenterTask then falls back to its
        // default point.
        it.setMyLocationEnabled(LocationPermissions.hasLocationPermission(context!!))
        // Hides the built-in button; the my_location floating button replaces it.
        it.uiSettings.setMyLocationButtonEnabled(false)
        // Centering waits 500 ms instead of running now, giving myLocation a chance to be
        // non-null. If it is still null, the camera goes to the default point.
        Handler().postDelayed(CameraCenterTask(it), 500L)
        // Runs after googleMap is set, so the first content push and marker selection see a ready
        // map.
        attachMap(it)
      })
    // Asks for one fresh location update, whose callback toggles the location layer. It also moves
    // at once to the current fix, keeping the zoom; if the layer is off or there is no fix yet,
    // the camera stays put.
    view!!.findViewById<FloatingActionButton>(R.id.my_location)
      .setOnClickListener {
        (activity as LocationControllerProvider).locationController
          .requestSingleUpdate(myLocationCallback)
        googleMap?.apply {
          if (!isMyLocationEnabled) {
            return@apply
          }
          val location = myLocation ?: return@apply
          moveCamera(
            CameraUpdateFactory.newLatLngZoom(
              LatLng(location.latitude, location.longitude),
              cameraPosition.zoom
            )
          )
        }
      }
  }

  private fun attachMap(map: GoogleMap) {
    mapPresenter.init(context!!, map)
    // from() throws unless bottom_panel's layout params carry a BottomSheetBehavior.
    val panelBehavior = BottomSheetBehavior.from<View>(view!!.findViewById<FrameLayout>(R.id.bottom_panel))
    mapPresenter.listener = MapSelectionListener(
      viewModel,
      PanelStateManager(panelBehavior)
    )
    // Content that arrived before the map was only rendered to the panel, because the observer
    // skips the map until it is initialized. Here it is replayed to the map with the current
    // selection.
    viewModel.mallContent.value?.let {
      panelPresenter.render(it)
      mapPresenter.setData(it.malls.orEmpty())
      mapPresenter.selectMarker(it.selectedMall?.id)
    }
  }

  override fun onResume() {
    super.onResume()
    mapView?.onResume()
  }

  override fun onPause() {
    super.onPause()
    mapView?.onPause()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    (activity as LocationControllerProvider).locationController.removeCallback(myLocationCallback)
    mapView?.onDestroy()
    // Nulling makes the later onResume, onPause and onLowMemory calls skip the destroyed view.
    mapView = null
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView?.onLowMemory()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.search, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.search -> {
        startActivity(SearchActivity.createIntent(context!!))
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  // Applies the requested bottom sheet state on the next pass of the main loop.
  private class PanelStateManager(private val behavior: BottomSheetBehavior<View>) : BottomSheetBehavior
  .BottomSheetCallback(), Runnable {

    // Holds the last requested or reported state; run() applies whatever is here when it executes.
    private var state: Int = behavior.state
    private val handler = Handler()

    init {
      behavior.isHideable = true
      // Replaces any callback previously set on this behavior.
      behavior.setBottomSheetCallback(this)
    }

    // Example: if updateState(STATE_HIDDEN) and then updateState(STATE_COLLAPSED) are called
    // before the loop runs, removeCallbacks drops the first post. Only one run happens, and it
    // applies COLLAPSED.
    fun updateState(newState: Int) {
      state = newState
      handler.removeCallbacks(this)
      handler.post(this)
    }

    override fun run() {
      behavior.state = state
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
      // Cancels any drag by forcing the sheet collapsed, so the user cannot move it by hand.
      if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior.state = BottomSheetBehavior
        .STATE_COLLAPSED
      // Records the reported state, which a pending run() will then apply unless updateState is
      // called again.
      state = newState
    }
  }

  // Hides or shows the bottom panel on map taps and forwards mall selections.
  private class MapSelectionListener(
    private val viewModel: MallViewModel,
    private val panelState: PanelStateManager
  ) : MallClusterPresenter.ClusterListener {

    /**
     * Tracks this listener's own idea of the sheet, not the behavior's state. It starts false, so
     * the first map tap hides the panel.
     */
    private var hidden = false

    /**
     * A mall tap first brings a hidden panel back to collapsed, then selects the mall.
     */
    override fun onMarkerSelected(id: Long) {
      if (hidden) {
        panelState.updateState(BottomSheetBehavior.STATE_COLLAPSED)
        hidden = false
      }
      viewModel.selectMall(id)
    }

    /**
     * Each tap on empty map toggles the panel: first tap hides it, the next collapses it back.
     */
    override fun onMapClick() {
      if (hidden) {
        panelState.updateState(BottomSheetBehavior.STATE_COLLAPSED)
        hidden = false
      } else {
        panelState.updateState(BottomSheetBehavior.STATE_HIDDEN)
        hidden = true
      }
    }
  }
}
