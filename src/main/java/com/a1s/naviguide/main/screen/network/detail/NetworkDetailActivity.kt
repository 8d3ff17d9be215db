/*
 * Shows the detail screen for one store network. The activity reads the network id and a
 * reduced-navigation flag from its intent, then gets a view model bound to that id. It observes
 * three LiveData streams that fill the header, store list, offers and similar-networks rows. Only
 * the network itself is loaded in reduced navigation, so the offers and similar rows keep their
 * initial state. A tap on a row starts navigation at a store, opens another network's screen with
 * the same flag, or opens an offer.
 */
package com.a1s.naviguide.main.screen.network.detail

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.a1s.naviguide.entity.StoreNetwork
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.common.SupportMailer
import com.a1s.naviguide.main.common.getIdExtra
import com.a1s.naviguide.main.common.isReducedNavigationExtra
import com.a1s.naviguide.main.common.putIdExtra
import com.a1s.naviguide.main.common.putReducedNavigationExtra
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.dortavia.main.screen.offer.OfferDetailActivity
import com.dortavia.utils.LocationPermissions
import com.dortavia.utils.OnItemClickListener
import com.dortavia.utils.setFullscreen
import com.dortavia.utils.setImageUrl
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible
import com.a1s.naviguide.utils.ui.BaseListAdapter
import com.a1s.naviguide.utils.ui.OfferAdapter
import com.a1s.naviguide.utils.ui.StoreListAdapter
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

import kotlinx.android.synthetic.main.activity_network_detail.*

class NetworkDetailActivity : AppCompatActivity() {

    companion object {

        /**
         * Similar-network taps reuse this to open another network, passing on the current
         * reducedNavigation value; callers that omit it get full navigation.
         */
        fun createIntent(context: Context, networkId: Long,
                reducedNavigation: Boolean = false): Intent {
            return Intent(context, NetworkDetailActivity::class.java)
                    .putIdExtra(networkId)
                    .putReducedNavigationExtra(reducedNavigation)
        }
    }

    private lateinit var viewModel: NetworkDetailViewModel

    // Last known device location. It stays null without location permission, or until the
    // asynchronous lookup succeeds, and is read only when the store adapter is created.
    private var location: Location? = null

    private var reducedNavigation = false

    // Holds -1 only until onCreate reads the id extra; the factory and the view model's
    // repositories are then bound to the value read here.
    private var networkId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        networkId = intent.getIdExtra()

        reducedNavigation = intent.isReducedNavigationExtra()

        // The factory captures networkId, so every repository the view model reads is tied to this
        // one network.
        viewModel = ViewModelProviders.of(this,
                NetworkDetailViewModelFactory(networkId))
                .get(NetworkDetailViewModel::class.java)

        if (LocationPermissions.hasLocationPermission(this)) {
            // lastLocation resolves asynchronously and the listener is registered against this
            // activity; a null result leaves location null.
            LocationServices.getFusedLocationProviderClient(this).lastLocation
                    .addOnSuccessListener(this, OnSuccessListener { location = it })
        }

        setContentView(R.layout.activity_network_detail)
        root.setFullscreen()
        // Insets that reach root are handed to the toolbar, so the toolbar takes the system-bar
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(root, { _, insets ->
            ViewCompat.onApplyWindowInsets(toolbar, insets)
        })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Left blank until the network observer sets the loaded name.
        title = ""

        // With nested scrolling off, the list scrolls together with the enclosing layout instead
        // of on its own.
        stores_list.isNestedScrollingEnabled = false

        stores_list.layoutManager = LinearLayoutManager(this)

        // The click is ignored unless mall, network and floor ids are all known. The floor comes
        // from the store's first floor.
        stores_list.setOnItemClickListener { _, position ->
            (stores_list.adapter as? StoreListAdapter)?.getItem(position)?.let { store ->
                val networkId = viewModel.networkLiveData.value?.id
                val storeId = store.id
                val floorId = store.floors?.firstOrNull()?.id
                val mallId = store.mall?.id
                if (mallId != null && networkId != null && floorId != null)
                    AppDependenciesHolder.dependencies.navigationLauncher
                            .startNavigationAtStore(this, mallId, networkId, storeId, floorId)
            }
        }

        similar.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                // The adapter exists only after similarLiveData delivered a list, and it is built
                // from that same list, so the value is non-null here and position indexes it
                // directly.
                val networks = viewModel.similarLiveData.value!!
                startActivity(createIntent(this@NetworkDetailActivity,
                        networks[position].id, reducedNavigation))
            }
        })

        report_inaccuracy.setOnClickListener {
            SupportMailer.sendSupportEmail(this)
        }

        observeViewModel()

        // Observers are already registered, so each result is shown as soon as it arrives.
        viewModel.loadNetwork()

        if (!reducedNavigation) {
            viewModel.loadOffers()
            viewModel.loadSimilar()
        }
    }

    private fun observeViewModel() {
        // A null value is ignored. The store header and list are shown whenever the store list is
        // non-null, even when it is empty.
        viewModel.networkLiveData.observe(this, Observer { networkEntity ->
            val network = networkEntity ?: return@Observer
            title = network.name
            val stores = network.store
            if (stores != null) {
                // The adapter gets location as it is at this moment; if the network arrives before
                // the location lookup returns, the list is built with null.
                stores_list.adapter = StoreListAdapter(this, stores, network.name, location)
            }
            contacts.setContacts(network.contactInfo)
            contacts.setOrganization(network.name)
            image.setImageUrl(network.image)
            logo.setImageUrl(network.logo)
            stores_header.setVisible(network.store != null)
            stores_list.setVisible(network.store != null)
            description.setText(network.description)
            description.setVisible(network.description != null)
        })

        // The coloured padding and the offers row change only for a non-empty list; an empty or
        // null value leaves them as they were.
        viewModel.offersLiveData.observe(this, Observer { offerList ->
            val offers = offerList ?: return@Observer
            if (offers.isNotEmpty()) {
                padding.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // The local offers shadows the view of the same name, so this.offers is needed to
                // reach the view.
                this.offers.adapter = OfferAdapter(this, offers).apply {
                    onItemClick = this@NetworkDetailActivity::showOffer
                }
                this.offers.visibility = View.VISIBLE
            }
        })

        // Unlike offers, this row becomes visible even for an empty list.
        viewModel.similarLiveData.observe(this, Observer { networkList ->
            val networks = networkList ?: return@Observer
            similar.visibility = View.VISIBLE
            similar.adapter = SimilarAdapter(this, networks)
        })
    }

    internal fun showOffer(offer: SpecialOffer) {
        startActivity(OfferDetailActivity
                .createIntent(this, offer.id, true))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Up closes this screen and returns to whatever started it, rather than opening a parent
        // screen.
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Binds each similar network to a row with its logo, name and background image. Row positions
    // match the list in similarLiveData, which the click listener in onCreate relies on when it
    // indexes that list.
    private class SimilarAdapter(context: Context, data: List<StoreNetwork>) :
            BaseListAdapter<StoreNetwork, SimilarAdapter.SimilarViewHolder>(context, data, R.layout.network_similar_item) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimilarViewHolder {
            return SimilarViewHolder(inflateItemView(parent, viewType))
        }

        override fun onBindViewHolder(holder: SimilarViewHolder, position: Int) {
            val network = getItem(position)
            holder.logo.setImageUrl(network.logo)
            holder.text.text = network.name
            holder.background.setImageUrl(network.image)
        }

        class SimilarViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            val logo: ImageView = itemView.findViewById(R.id.logo)

            val text: TextView = itemView.findViewById(R.id.text)

            val background: ImageView = itemView.findViewById(R.id.background)
        }
    }
}
