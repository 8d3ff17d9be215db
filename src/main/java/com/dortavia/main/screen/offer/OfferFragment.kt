/*
 * Shows special offers as a list, with a second list of category tags, a tab filter bar, a
 * location prompt and an empty-state panel. onCreate gets the tabs view model and the
 * nearby-offers model it holds. onViewCreated wires the adapters, toolbar, filter bar and location
 * controller, observes state and subtitle, then selects the first tab and loads. Each emitted
 * state fills both adapters and sets which panels show. updateNavigation then switches the toolbar
 * between a back arrow, while a filter is set, and the host's own toolbar setup.
 */
package com.dortavia.main.screen.offer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.navigation.LocationControllerProvider
import com.a1s.naviguide.main.screen.offer.model.OfferListState
import com.a1s.naviguide.main.screen.offer.model.OfferTab
import com.dortavia.main.screen.search.SearchActivity
import com.a1s.naviguide.main.ui.FilterBarView
import com.dortavia.utils.Condition
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.ToolbarCallback
import com.dortavia.utils.bindFragment
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible
import com.a1s.naviguide.utils.ui.BaseListAdapter
import com.a1s.naviguide.utils.ui.StatusView

/**
 * As a Condition, check() passes the current filter's check result through, and gives false when
 * no filter is set.
 */
class OfferFragment : Fragment(), Condition {
    companion object {
        /**
         * Attaches an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): OfferFragment {
            val fragment = OfferFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment and built by OfferTabsFactory, so it survives configuration changes
     * for as long as the fragment does.
     */
    private lateinit var viewModel: OfferTabsViewModel
    private lateinit var viewModelNearby: NearbyOffersViewModel
    private lateinit var offerListAdapter: OfferListAdapter
    private lateinit var categoryListAdapter: CategoryListAdapter

    /**
     * Remembers which toolbar mode was last applied, so updateNavigation touches views only when
     * the mode flips.
     */
    private var backNavigationShown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this, OfferTabsFactory(this)).get(OfferTabsViewModel::class.java)
        // Not created separately; it is the instance held by the tabs view model.
        viewModelNearby = viewModel.nearbyViewModel

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_offer_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new view has a new toolbar and filter bar, which show no back navigation yet.
        backNavigationShown = false
        // context!! throws if the fragment is detached, but onViewCreated runs while it is
        // attached.
        offerListAdapter = OfferListAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        // Vertical dividers, matching the vertical LinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(context!!.applicationContext, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = offerListAdapter
        // A tap opens the detail screen for the offer at that adapter position.
        requireView().findViewById<RecyclerView>(R.id.rv).setOnItemClickListener { _, position ->
            val offerId = offerListAdapter.getItem(position).id

            startActivity(OfferDetailActivity.createIntent(context!!, offerId))
        }

        categoryListAdapter = CategoryListAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.categories_rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.categories_rv).adapter = categoryListAdapter
        requireView().findViewById<RecyclerView>(R.id.categories_rv).setOnItemClickListener { _, position ->
            val tag = categoryListAdapter.getItem(position)
            // The tapped tag becomes the filter; once the view model reports a current filter,
            // updateNavigation shows the back arrow and hides the filter bar.
            viewModel.applyFilter(tag)
        }
        requireView().findViewById<Button>(R.id.location_button).setOnClickListener {
            viewModelNearby.requestLocation()
        }

        val activity = activity as AppCompatActivity
        // Makes the toolbar the support action bar before the title is set and the host's
        // ToolbarCallback, if any, receives the toolbar.
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar))
        activity.setTitle(R.string.offers_title)
        (activity as? ToolbarCallback)?.onToolbarCreated(requireView().findViewById(R.id.toolbar))

        requireView().findViewById<FilterBarView>(R.id.offer_filter).setSelectListener(object : FilterBarView.SelectListener {
            override fun onSelected(position: Int) {
                // The view model switches tabs, and the filter bar is slid back to translationY 0
                // so it is fully visible.
                viewModel.selectTab(position)
                animateFilterBarIn()
            }

            // Reselecting the current tab does nothing.
            override fun onReselected(position: Int) {}
        })

        // The host activity must implement LocationControllerProvider and, as cast above, be an
        // AppCompatActivity. Otherwise these casts throw ClassCastException.
        viewModelNearby.setProvider((activity as LocationControllerProvider).locationController)

        bindFragment(this, viewModel, requireView().findViewById<StatusView>(R.id.status), requireView().findViewById<FrameLayout>(R.id.content))
        // Null resources are skipped, so the last rendered state stays on screen.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer { resource ->
            if (resource != null) renderState(resource)
        })
        viewModel.titleLiveData.observe(viewLifecycleOwner, Observer {
            // Null titles leave the current subtitle unchanged.
            if (it != null) requireView().findViewById<Toolbar>(R.id.toolbar).subtitle = it
        })
        // Runs after both observers are registered, so states emitted by the tab selection and by
        // load() reach renderState.
        requireView().findViewById<FilterBarView>(R.id.offer_filter).selectPosition(0)
        viewModel.load()
    }

    /**
     * Null data leaves both adapters with their previous items, while extra, when present, fills
     * the empty-state text and icon. Example: zero offers, two tags and a non-null extra hide the
     * offer list and show the category list and the empty-state panel.
     */
    private fun renderState(resource: Resource<OfferListState, OfferTab>) {
        val offerListState = resource.data
        if (offerListState != null) {
            offerListAdapter.setData(offerListState)
            categoryListAdapter.setData(offerListState)
        }
        resource.extra?.let {
            requireView().findViewById<TextView>(R.id.null_text).text = it.text
            requireView().findViewById<ImageView>(R.id.null_image).setImageResource(it.icon)
        }
        // Visibility follows the adapters' item counts after setData, so with null data the
        // previous items decide it.
        requireView().findViewById<RecyclerView>(R.id.rv).setVisible(offerListAdapter.itemCount > 0)
        requireView().findViewById<RecyclerView>(R.id.categories_rv).setVisible(categoryListAdapter.itemCount > 0)
        requireView().findViewById<View>(R.id.null_layout).setVisible(resource.extra != null)
        // The location prompt appears only when the data reports requestLocation as true. Null data
        // hides it.
        requireView().findViewById<View>(R.id.location_layout).setVisible(resource.data?.requestLocation == true)

        animateFilterBarIn()
        updateNavigation()
    }

    /**
     * Example: with no filter, then a filter set, shown becomes true: the arrow appears, its click
     * listener receives that condition, and the filter bar is set to GONE. When the filter returns
     * to null, the host's onToolbarCreated is called again and the bar is set to VISIBLE. Repeated
     * states in the same mode return early.
     */
    private fun updateNavigation() {
        val condition: Condition? = viewModel.currentFilter
        val shown = condition != null
        if (backNavigationShown == shown) return
        backNavigationShown = shown
        if (shown) {
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(NavigationClickListener(condition))
            requireView().findViewById<FilterBarView>(R.id.offer_filter).visibility = View.GONE
        } else {
            (activity as? ToolbarCallback)?.onToolbarCreated(requireView().findViewById(R.id.toolbar))
            requireView().findViewById<FilterBarView>(R.id.offer_filter).visibility = View.VISIBLE
        }
    }

    private fun animateFilterBarIn() {
        val view = requireView().findViewById<FilterBarView>(R.id.offer_filter)
        // Animates over 250 ms; a bar already at 0 stays where it is.
        view.animate().translationY(0f).setDuration(250L).start()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                // Returning true marks the item as handled, so the superclass is not consulted.
                startActivity(SearchActivity.createIntent(context!!))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun check(): Boolean {
        // A null filter yields false instead of calling check().
        return viewModel.currentFilter?.check() ?: false
    }

    /**
     * A click runs check() on the captured condition and ignores its result; a null condition
     * makes the click do nothing.
     */
    private class NavigationClickListener(val condition: Condition?) : View.OnClickListener {
        override fun onClick(v: View) {
            condition?.check()
        }
    }

    /**
     * Starts with the offers of the given state, or an empty list when none is given.
     */
    private class OfferListAdapter(context: Context, data: OfferListState? = null) :
            BaseListAdapter<SpecialOffer, OfferListAdapter.OfferViewHolder>(context, data?.offers ?: listOf(), R.layout.offer_list_item) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
            return OfferViewHolder(inflateItemView(parent, viewType))
        }

        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
            val offer = getItem(position)
            with(holder) {
                issuerView.text = offer.getName()
                titleView.text = offer.info
                typeView.text = offer.type?.name
                // OfferStyle picks the icon from the offer type, which may be null; the type label
                // is then cleared.
                typeIconView.setImageResource(OfferStyle.iconRes(offer.type))
                ImageLoader.loadUrl(imageView, offer.imageShort)
            }
        }

        /**
         * Replaces the whole list and redraws every row, with no per-item diff.
         */
        fun setData(data: OfferListState) {
            items = data.offers
            notifyDataSetChanged()
        }

        class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val issuerView: TextView = itemView.findViewById(R.id.issuer)
            val titleView: TextView = itemView.findViewById(R.id.title)
            val typeView: TextView = itemView.findViewById(R.id.type)
            val typeIconView: ImageView = itemView.findViewById(R.id.type_icon)
            val imageView: ImageView = itemView.findViewById(R.id.image)
        }
    }

    /**
     * Shows the state's tags, which may be null; null becomes an empty list here and in setData.
     */
    private class CategoryListAdapter(context: Context, data: OfferListState? = null) :
            BaseListAdapter<Network, CategoryListAdapter.CategoryViewHolder>(context, data?.tags ?: listOf(), R.layout.offer_category_list_item) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            return CategoryViewHolder(inflateItemView(parent, viewType))
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val tag = getItem(position)
            with(holder) {
                textView.text = tag.name
                ImageLoader.loadUrl(logoView, tag.logo)
                // Only positive counts are shown: offerCount 0 hides the counter, and 5 shows "5".
                val count = tag.offerCount.takeIf { it > 0 }
                counterView.text = count?.toString()
                counterView.visibility = if (count == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Padding is recalculated on every bind because a recycled holder may move between
                // first, middle and last positions.
                applyItemPadding(holder, position)
            }
        }

        fun setData(data: OfferListState) {
            items = data.tags ?: listOf()
            notifyDataSetChanged()
        }

        // Adds extra vertical padding above the first and below the last item
        private fun applyItemPadding(holder: CategoryViewHolder, position: Int) {
            // Example with three items: position 0 gets 20 dp on top and 12 dp below, position 2
            // gets 12 dp on top and 20 dp below, and a single item gets 20 dp on both sides.
            val top = DimensionUtils.dpToPx(12f)
            val mid = DimensionUtils.dpToPx(8f)
            val paddingTop = top + if (position == 0) mid else 0
            val paddingBottom = top + if (position == itemCount - 1) mid else 0
            holder.itemView.setPadding(holder.itemView.paddingLeft, paddingTop, holder.itemView.paddingRight,
                    paddingBottom)
        }

        /**
         * Looks up the row's views once, when the holder is created, so each bind skips
         * findViewById.
         */
        class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val logoView: ImageView = itemView.findViewById(R.id.logo)
            val textView: TextView = itemView.findViewById(R.id.text)
            val counterView: TextView = itemView.findViewById(R.id.counter)
        }
    }
}
