/*
 * Shows a list of store networks filtered by category, by mall or by both, with the filters and
 * the toolbar title taken from the launching intent. onCreate checks the intent, builds the view
 * model through a factory keyed on both filters, and then wires the toolbar, the RecyclerView, the
 * fast scroller and the row click handler. The view model's items LiveData drives the list: each
 * non-null value replaces the adapter with a new one built from that list. Clicks look up rows in
 * that same LiveData value by position, so row positions always match what the adapter shows.
 */
package com.dortavia.main.screen.network.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.common.getOptionalIdExtra
import com.a1s.naviguide.main.common.putOptionalIdExtra
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.screen.network.detail.NetworkDetailActivity
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.bindActivity
import com.dortavia.utils.setFullscreen
import com.dortavia.utils.setOnItemClickListener
import com.a1s.naviguide.utils.ui.BaseListAdapter
import kotlinx.android.synthetic.main.activity_network_list.*

class NetworkListActivity : AppCompatActivity() {

  companion object {

    private const val FILTER_CATEGORY = "FILTER_CATEGORY"
    private const val FILTER_MALL = "FILTER_MALL"
    private const val ARG_HEADER = "CATEGORY_TITLE"

    /**
     * Either id may be null, but onCreate rejects an intent where both are null, so callers must
     * pass at least one.
     */
    fun newIntent(context: Context,
        categoryId: Long?, header: String, mallId: Long?): Intent =
        Intent(context, NetworkListActivity::class.java)
            .putOptionalIdExtra(categoryId, FILTER_CATEGORY)
            .putOptionalIdExtra(mallId, FILTER_MALL)
            .putExtra(ARG_HEADER, header)
  }

  private lateinit var viewModel: NetworkListViewModel

  // Read once from the intent in onCreate. A store-row click dereferences mallFilter, so those
  // rows work only when a mall id was given.
  private var categoryFilter: Long? = null
  private var mallFilter: Long? = null
  private var hasCategoryFilter: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    categoryFilter = intent.getOptionalIdExtra(FILTER_CATEGORY)
    mallFilter = intent.getOptionalIdExtra(FILTER_MALL)
    hasCategoryFilter = categoryFilter != null

    val screenTitle = intent.getStringExtra(ARG_HEADER)
    // require throws IllegalArgumentException, so an intent without a header or without any filter
    // crashes the screen before the view model exists.
    require(screenTitle != null)
    require(mallFilter != null || categoryFilter != null) { "At least one filter required" }

    // The provider keeps the view model across configuration changes, so the factory's filters
    // take effect only when the view model is first created.
    val viewModelProvider = ViewModelProviders.of(this, NetworkListViewModelFactory(mallFilter, categoryFilter))
    viewModel = viewModelProvider[NetworkListViewModel::class.java]

    setContentView(R.layout.activity_network_list)

    setSupportActionBar(toolbar)
    supportActionBar?.title = screenTitle
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    root.setFullscreen()

    recyclerview.run {
      layoutManager = object : LinearLayoutManager(this@NetworkListActivity, RecyclerView.VERTICAL, false) {
        private val scroller = fast_scroller

        // Show the fast scroller only when not all items fit on the screen
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
          super.onLayoutChildren(recycler, state)
          val firstVisibleItemPosition = findFirstVisibleItemPosition()
          // NO_POSITION means no child is laid out, such as with an empty list, so the scroller
          // stays hidden.
          if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            scroller.visibility = View.GONE
          } else {
            // For example, if rows 3 to 12 are visible, itemsShown is 10. The scroller then shows
            // for 40 items and stays hidden for 10.
            val itemsShown = findLastVisibleItemPosition() - firstVisibleItemPosition + 1
            scroller.visibility = if (recyclerview.adapter!!.itemCount > itemsShown) View.VISIBLE else View.GONE
          }
        }
      }
      // Starts with an empty adapter so the layout pass above always finds a non-null adapter
      // before the data arrives.
      adapter = NetworkListAdapter(this@NetworkListActivity, emptyList())
      isClickable = true
    }
    // The position indexes the current LiveData list, which is the list the adapter was last built
    // from.
    recyclerview.setOnItemClickListener { _, position ->
      val network = viewModel.items.value!![position]

      // Active rows (networks) open the detail screen. Store rows open the mall's plan at the
      // store, which requires the intent to carry a mall id.
      if (network.isActive) {
        startActivity(NetworkDetailActivity.createIntent(this@NetworkListActivity, network.networkId))
      } else AppDependenciesHolder.dependencies.navigationLauncher.startNavigationAtStore(
          this@NetworkListActivity, mallFilter!!, network.networkId, network.storeId, network.floorId)
    }

    // Registers the scroll listener and inflates the handle and bubble. The adapter must implement
    // BubbleTextGetter, because the scroller casts it.
    fast_scroller.run {
      setRecyclerView(recyclerview)
      inflateLayout(com.a1s.naviguide.main.R.layout.recycler_view_fast_scroller__fast_scroller,
          com.a1s.naviguide.main.R.id.fastscroller_bubble, com.a1s.naviguide.main.R.id.fastscroller_handle)
    }

    bindActivity(this, viewModel, status)

    // A null value is ignored, so the last list stays on screen. Each new list gets a fresh
    // adapter rather than an update to the old one.
    viewModel.items.observe(this, Observer {
      it?.let {
        recyclerview.adapter = NetworkListAdapter(this, it)
      }
    })
    viewModel.loadInitialDataIfEmpty()
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    return when (item?.itemId) {
      // The Up arrow behaves like Back and finishes this screen, instead of navigating to a
      // declared parent.
      android.R.id.home -> {onBackPressed(); true}
      else -> super.onOptionsItemSelected(item)
    }
  }


  // Implements BubbleTextGetter for the fast scroller, which reads the first letter of the row
  // under the handle.
  private class NetworkListAdapter(context: Context, networks: List<ListState>) :
      BaseListAdapter<ListState, NetworkListAdapter.NetworkViewHolder>(context, networks, R.layout.store_network_list_item),
      RecyclerViewFastScroller.BubbleTextGetter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder = NetworkViewHolder(inflateItemView(parent, viewType))

    override fun onBindViewHolder(holder: NetworkViewHolder, position: Int) {
      val network = getItem(position)
      ImageLoader.loadUrl(holder.logoView, network.logo)
      holder.titleView.text = network.name
      holder.offersBadge.visibility = if (network.hasOffer) View.VISIBLE else View.GONE
    }

    /**
     * A negative position gives no bubble. A name "cafe" gives "C".
     */
    override fun getBubbleText(position: Int): String? {
      if (position < 0) return null
      // A null name gives no bubble text.
      return getItem(position).name?.substring(0, 1)?.toUpperCase()
    }

    class NetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

      val logoView: ImageView = itemView.findViewById(R.id.logo)
      val titleView: TextView = itemView.findViewById(R.id.text)
      val offersBadge: View = itemView.findViewById(R.id.has_offers_badge)
    }

  }
}
