/*
 * Binds a horizontal card pager and a location-request banner to MallViewModel state. init must
 * run exactly once before render. It builds the adapter, a horizontal LinearLayoutManager and a
 * CenterSnapHelper whose snap callback selects the centered mall in the view model. render
 * compares each new MallContent with the previous one by reference to decide whether to replace
 * the adapter's list, toggles the banner, and scrolls to the selected mall when a featured list is
 * shown. Closing the banner sets a dismissed flag and renders the last state again.
 */
package com.a1s.naviguide.main.screen.mall.panel

import android.location.Location
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.entity.misc.GeoPoint
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.screen.mall.MallDetailNavigator
import com.a1s.naviguide.main.screen.mall.map.MallContent
import com.a1s.naviguide.main.screen.mall.map.MallViewModel
import com.a1s.naviguide.main.screen.mall.map.MallItem
import com.dortavia.utils.Callback

class MallPanelPresenter {

  private lateinit var mallsAdapter: MallsAdapter
  private lateinit var snapHelper: CenterSnapHelper
  private lateinit var mallPager: RecyclerView
  private lateinit var geoRequest: View

  private lateinit var viewModel: MallViewModel
  private lateinit var router: MallDetailNavigator

  private var initialized = false
  /**
   * The last rendered content, used for the reference comparisons in renderState and for
   * re-rendering when the banner is closed.
   */
  private var state: MallContent? = null
  /**
   * Once set by the close button, it stays set for the presenter's whole life and keeps the banner
   * hidden.
   */
  private var dismissed = false

  fun init(mallPager: RecyclerView, geoRequest: View, viewModel: MallViewModel) {
    requireNotInitialized()
    initialized = true

    // One context is shared by the adapter, the layout manager and both click callbacks.
    val context = mallPager.context!!
    this.mallPager = mallPager
    this@MallPanelPresenter.geoRequest = geoRequest
    this@MallPanelPresenter.viewModel = viewModel
    this@MallPanelPresenter.router = AppDependenciesHolder.dependencies.mallNavigators.detailNavigator

    mallsAdapter = MallsAdapter(context, emptyList())
        .apply {
          buttonClickListener = Callback { router.openPlan(context, it) }
          // The location is read from the view model's value at click time and converted by
          // toLocation; it is null when no location is known.
          itemClickListener = Callback { router.openMallDetail(context, it, viewModel.mallContent.value?.location?.location.toLocation()) }
        }

    mallPager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    mallPager.adapter = mallsAdapter

    snapHelper = CenterSnapHelper().apply {
      // The snapped position is used as an index into the adapter's current list, and the mall
      // found there is passed to the view model.
      onSnapPositionChanged = { position ->
        val mall = mallsAdapter.getItem(position)
        viewModel.selectMall(mall.id)
      }
      attachToRecyclerView(mallPager)
    }

    geoRequest.findViewById<View>(R.id.button).setOnClickListener(LocationRequestClickListener(viewModel))
    geoRequest.findViewById<View>(R.id.close).setOnClickListener {
      dismissed = true
      // Renders the last state again so the banner hides at once; nothing happens if render has
      // not run yet.
      state?.let(this@MallPanelPresenter::render)
    }
  }

  fun render(state: MallContent) {
    requireInitialized()
    renderState(state)
  }

  /**
   * Exactly one of three modes applies: featured list, single selected card, or no cards with the
   * banner possibly shown.
   */
  private fun renderState(newState: MallContent) {
    val malls = newState.featuredMalls
    val selectedMall = newState.selectedMall
    val previous = state

    when {
      malls != null -> {
        // This is an identity check, so the same list instance skips notifyDataSetChanged, while a
        // new list with equal contents still rebinds every card.
        if (previous?.featuredMalls !== malls) mallsAdapter.updateMalls(malls)
        geoRequest.visibility = View.GONE
      }
      // With no featured list, the selected mall is shown as the only card, also when the same
      // mall was selected in a featured list before.
      selectedMall != null -> {
        if (previous?.featuredMalls != null || previous?.selectedMall !== selectedMall) mallsAdapter.updateMalls(listOf(selectedMall))
        geoRequest.visibility = View.GONE
      }
      else -> {
        mallsAdapter.updateMalls(emptyList())
        val location = newState.location
        // For example, a known location with isActive false and dismissed false shows the banner;
        // if the location is null, the banner stays hidden.
        geoRequest.visibility = if (location != null && !location.isActive && !dismissed) View.VISIBLE else View.GONE
      }
    }

    // Scrolling happens only in featured mode, because the single-card mode always has its one
    // card at position 0.
    if (malls != null && selectedMall != null) {
      scrollToMall(selectedMall)
    }

    // Stored last so that the comparisons above still see the previous state.
    state = newState
  }

  private fun scrollToMall(mall: MallItem) {
    // Returns quietly when the selected mall's id is not in the adapter's current list.
    val mallPosition = mallsAdapter.positionOf(mall.id) ?: return
    val layoutManager = mallPager.layoutManager!!
    // The position of the currently snapped card, or null when the pager has no children laid out.
    val first = snapHelper.findSnapView(layoutManager)?.let(layoutManager::getPosition)

    // When the snapped card is two or more positions from the target, it jumps to a position two away
    // first. First 0 and target 6 gives 4, first 10 and target 3 gives 5. Within one position
    // neither call runs.
    if (first != null) {
      when {
        first <= mallPosition - 2 -> mallPager.scrollToPosition(maxOf(first, mallPosition - 2))
        first >= mallPosition + 2 -> mallPager.scrollToPosition(minOf(first, mallPosition + 2))
      }
    }

    // This runs whether or not a jump happened, so even a neighbouring card glides into view; when
    // the scroll settles, the snap helper's idle pass centers it.
    mallPager.smoothScrollToPosition(mallPosition)
  }

  private fun requireInitialized() {
    when {
      !initialized -> throw IllegalStateException("Presenter not yet initialized. Call init(RecyclerView, View, MallViewModel) first")
    }
  }

  private fun requireNotInitialized() {
    when {
      initialized -> throw IllegalStateException("Presenter already initialized. Double initialization is not permitted, create new MallPanelPresenter instead")
    }
  }

  /**
   * Copies only latitude and longitude into a new Location; a null GeoPoint gives null.
   */
  private fun GeoPoint?.toLocation(): Location? {
    return this?.let {
      Location("").apply {
        latitude = it.latitude
        longitude = it.longitude
      }
    }
  }

  /**
   * Forwards a click on the banner's button to requestLocation.
   */
  internal class LocationRequestClickListener(private val viewModel: MallViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.requestLocation()
  }
}
