/*
 * Shows the detail screen for one mall, configured by the id, optional location and
 * reduced-navigation flag that createIntent puts into the launching intent. onCreate reads those
 * extras, builds the view model through a factory and wires click handlers that hand mallId to the
 * list navigator. observeViewModel then fills the views from four LiveData streams as values
 * arrive. Store results pass through the shared MallCache editor, which is keyed by mallId and
 * cleared in onDestroy. Offers and stores are requested only when reduced navigation is off, while
 * the mall itself is always observed.
 */
package com.a1s.naviguide.main.screen.mall.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.a1s.naviguide.entity.Network
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.misc.AdditionalInfo
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.common.SupportMailer
import com.a1s.naviguide.main.common.getIdExtra
import com.a1s.naviguide.main.common.getLocationExtra
import com.a1s.naviguide.main.common.isReducedNavigationExtra
import com.a1s.naviguide.main.common.putLocationExtra
import com.a1s.naviguide.main.common.putIdExtra
import com.a1s.naviguide.main.common.putReducedNavigationExtra
import com.a1s.naviguide.main.screen.mall.MallNavigator
import com.a1s.naviguide.main.screen.mall.repository.MallCache
import com.dortavia.main.screen.offer.OfferDetailActivity
import com.a1s.naviguide.utils.transition.TransitionActivity
import com.a1s.naviguide.utils.ui.BaseListAdapter
import com.a1s.naviguide.utils.ui.OfferAdapter
import com.a1s.naviguide.utils.ui.ScheduleAdapter
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.OnItemClickListener
import com.dortavia.utils.setFullscreen
import com.dortavia.utils.setImageUrl
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible

import kotlinx.android.synthetic.main.activity_mall_detail.*

class MallDetailActivity : TransitionActivity() {

    private lateinit var viewModel: MallDetailViewModel
    // When true, loadOffers and loadStores are never called, so the offer and store sections never
    // get data from this screen.
    private var reducedNavigation: Boolean = false
    // Stays -1 until onCreate reads the id extra; every navigator call and the cache update use
    // it.
    private var mallId: Long = -1L
    private lateinit var router: MallNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mallId = intent.getIdExtra()
        val location = intent.getLocationExtra()
        reducedNavigation = intent.isReducedNavigationExtra()

        // ViewModelProviders keeps one view model per activity across configuration changes, so
        // the factory's id and location only matter for the first instance.
        val factory = MallDetailViewModelFactory(mallId, location)
        viewModel = ViewModelProviders.of(this, factory).get(MallDetailViewModel::class.java)
        router = AppDependenciesHolder.dependencies.mallNavigators.listNavigator

        // The synthetic view references used below (root, toolbar, stores and so on) resolve
        // against this content view, so it must be set before any of them is touched.
        setContentView(R.layout.activity_mall_detail)
        root.setFullscreen()

        // Forward the window insets to the toolbar
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            ViewCompat.onApplyWindowInsets(toolbar, insets)
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mallMap.setOnClickListener {
            router.openPlan(this, mallId)
        }

        stores.setViewAllClickListener {
            router.openShops(this, mallId)
        }

        // The clicked position indexes into the adapter's data, which is the cached category list
        // given to StoreAdapter. The item is cast to Network, and a null name throws at the !!
        // below.
        stores.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                (stores.adapter as? BaseListAdapter<*, *>)?.let {
                    val network = it.getItem(position) as Network
                    router.openCategory(this@MallDetailActivity, mallId, network.id,
                            network.name!!)
                }
            }
        })

        address.setRouteOnClickListener {
            // If the mall has not loaded yet there is no value, and the tap does nothing.
            viewModel.mallLiveData.value?.run {
                val latitude = geolocation?.latitude
                val longitude = geolocation?.longitude

                // For example, latitude 55.75, longitude 37.62 and name Mall give
                // "geo:55.75,37.62?z=11&q=55.75,37.62(Mall)". The chooser lets the user pick any
                // app that handles geo URIs.
                val gmmIntentUri = Uri.parse("geo:$latitude,$longitude?z=11&" +
                        "q=$latitude,$longitude($name)")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(Intent.createChooser(mapIntent, getString(R.string.route_with)))
            }
        }

        report_inaccuracy.setOnClickListener {
            SupportMailer.sendSupportEmail(this)
        }

        rvAdditional.isNestedScrollingEnabled = false
        rvAdditional.layoutManager = LinearLayoutManager(this)
        // The position indexes the same info list that was handed to AdditionalInfoAdapter. When
        // info is null the adapter is removed, so no rows can be clicked.
        rvAdditional.setOnItemClickListener { _, position ->
            val mallInfo = viewModel.mallLiveData.value?.info!!
            startActivity(MallAdditionalInfoActivity.createIntent(this,
                    mallInfo[position]))
        }

        // Observers are registered before the view model is asked to observe or load anything, so
        // the first emitted values reach the views.
        observeViewModel()

        viewModel.observeMall()

        if (!reducedNavigation) {
            viewModel.loadOffers()
            viewModel.loadStores()
        }
    }

    private fun observeViewModel() {
        viewModel.mallLiveData.observe(this, Observer { mall ->
            mall?.let {
                title = it.name
                contacts.setContacts(it.contactInfo)
                contacts.setOrganization(it.name)
                it.info?.let {
                    rvAdditional.adapter = AdditionalInfoAdapter(this, it)
                } ?: let {
                    rvAdditional.adapter = null
                }
                image.setImageUrl(it.imageUrl)
                logo.setImageUrl(it.logoUrl)
                address.setAddressText(it.address)
                address.setSubwayText(it.subway)
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so subwayColor must be in a format it accepts.
                address.setSubwayColor(Color.parseColor(it.subwayColor))
                description.setText(it.description)
                features_header.setVisible(it.info != null)
                val schedule = it.schedule
                // Without a schedule the screen shows the mall as closed and clears the schedule
                // list.
                if (schedule != null) {
                    this.schedule.setOpen(schedule.isOpenNow())
                    this.schedule.setAdapter(ScheduleAdapter(this, schedule))
                } else {
                    this.schedule.setOpen(false)
                    this.schedule.setAdapter(null)
                }
            }
        })

        viewModel.distanceLiveData.observe(this, Observer {
            address.setDistanceMeters(it)
        })

        viewModel.offerListLiveData.observe(this, Observer {
            // A null or empty list leaves the offers section as it was. Otherwise padding takes
            // the offers background colour, and the cast requires that background to be a
            // ColorDrawable.
            if (it != null && it.isNotEmpty()) {
                padding.setBackgroundColor((offers.background as ColorDrawable).color)
                val adapter = OfferAdapter(this, it)
                adapter.onItemClick = { offer ->
                    showOffer(offer)
                }
                offers.setAdapter(adapter)
                offers.visibility = View.VISIBLE
            }
        })

        viewModel.storeListLiveData.observe(this, Observer {
            if (it != null) {
                // The list is stored in the shared cache under this mallId, and the categories
                // shown are read back from the cache rather than taken straight from the list.
                MallCache.editor.update(mallId, it)
                val categories = MallCache.editor.categories
                if (categories != null && categories.isNotEmpty()) {
                    stores.visibility = View.VISIBLE
                    stores.setAdapter(StoreAdapter(this, categories))
                }
            }
        })
    }

    internal fun showOffer(offer: SpecialOffer) {
        // Passes the offer id with the flag set to true to OfferDetailActivity.
        startActivity(OfferDetailActivity.createIntent(this, offer.id, true))
    }

    override fun onDestroy() {
        // Clears the shared cache before the activity is torn down, so store data does not outlive
        // the screen that filled it.
        MallCache.editor.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    // Lists each AdditionalInfo by title. The item layout's root view must be a TextView, because
    // the holder casts itemView directly.
    private class AdditionalInfoAdapter(context: Context, data: List<AdditionalInfo>)
        : BaseListAdapter<AdditionalInfo, AdditionalInfoAdapter.AdditionalInfoViewHolder>(
            context, data, R.layout.item_additional_info) {

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): AdditionalInfoViewHolder {
            return AdditionalInfoViewHolder(inflateItemView(parent, type))
        }

        override fun onBindViewHolder(holder: AdditionalInfoViewHolder, position: Int) {
            holder.textView.text = getItem(position).title
        }

        class AdditionalInfoViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView) {

            val textView: TextView = itemView as TextView
        }
    }

    // Shows each Network as a small card, with its name as text and its image loaded by URL into
    // the background view.
    private class StoreAdapter(context: Context, data: List<Network>)
        : BaseListAdapter<Network, StoreAdapter.StoreViewHolder>(
            context, data, R.layout.category_card_small) {

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): StoreViewHolder {
            return StoreViewHolder(inflateItemView(parent, type))
        }

        override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
            getItem(position).run {
                holder.textView.text = name
                ImageLoader.loadUrl(holder.imageView, image)
            }
        }

        class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.text)
            val imageView: ImageView = itemView.findViewById(R.id.background)
        }
    }

    companion object {
        /**
         * Only the id is required. minimum becomes the reduced-navigation extra that onCreate
         * reads, and a null location is passed on to putLocationExtra.
         */
        fun createIntent(context: Context, id: Long, location: Location? = null,
                         minimum: Boolean = false): Intent {
            return Intent(context, MallDetailActivity::class.java)
                    .putIdExtra(id)
                    .putLocationExtra(location)
                    .putReducedNavigationExtra(minimum)
        }
    }
}
