/*
 * Shows one special offer. onCreate reads an offer id and two flags from the intent, builds an
 * OfferViewModel through OfferViewModelFactory, inflates the layout and wires the click handlers.
 * observeViewModel binds the view model's selectedOffer, offerList, storeList and couponList to
 * the views. Taps on stores, the issuer, related offers and the coupon button start navigation or
 * other screens. The layout must be set before any view is touched, and loadOffers is called after
 * the observers are attached.
 */
package com.dortavia.main.screen.offer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.a1s.naviguide.entity.SpecialOffer
import com.a1s.naviguide.entity.Store
import com.a1s.naviguide.entity.misc.ObjectId
import com.a1s.naviguide.entity.misc.OfferType
import com.a1s.naviguide.main.R
import com.a1s.naviguide.main.common.getIdExtra
import com.a1s.naviguide.main.common.isReducedNavigationExtra
import com.a1s.naviguide.main.common.putIdExtra
import com.a1s.naviguide.main.common.putReducedNavigationExtra
import com.a1s.naviguide.main.di.AppDependenciesHolder
import com.a1s.naviguide.main.screen.mall.detail.MallDetailActivity
import com.a1s.naviguide.main.screen.network.detail.NetworkDetailActivity
import com.dortavia.utils.DateUtils
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.bindText
import com.dortavia.utils.setFullscreen
import com.dortavia.utils.setImageUrl
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible
import com.a1s.naviguide.utils.ui.OfferAdapter
import com.a1s.naviguide.utils.ui.StoreListAdapter
import kotlinx.android.synthetic.main.activity_offer_detail.*

class OfferDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Key under which createIntent stores the hide flag and onCreate reads it back, so both
         * sides must use this same string.
         */
        private var extraHideEverythingExceptDescription =
                "com.a1s.naviguide.HIDE_EVERYTHING_EXCEPT_DESCRIPTION"

        /**
         * Puts the id, the reduced-navigation flag and the hide flag into the intent. Both flags
         * default to false, so a caller passing only an id gets a screen with all flags off.
         */
        fun createIntent(context: Context,
                         id: Long,
                         reducedNavigation: Boolean = false,
                         hideEverythingExceptDescription: Boolean = false): Intent {
            return Intent(context, OfferDetailActivity::class.java).putIdExtra(id)
                    .putReducedNavigationExtra(reducedNavigation)
                    .putExtra(extraHideEverythingExceptDescription,
                            hideEverythingExceptDescription)
        }
    }

    private lateinit var viewModel: OfferViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads back the values written by createIntent. A missing hide flag reads as false.
        val id = intent.getIdExtra()
        val reducedNavigation = intent.isReducedNavigationExtra()
        val hideEverythingExceptDescription =
                intent.getBooleanExtra(extraHideEverythingExceptDescription, false)

        // ViewModelProviders keeps the view model across configuration changes, so the factory
        // arguments matter only when no instance exists yet for this activity.
        viewModel = ViewModelProviders.of(this,
                OfferViewModelFactory(id, reducedNavigation, hideEverythingExceptDescription))
                .get(OfferViewModel::class.java)

        // Must come before the synthetic view properties such as root and toolbar are used,
        // because they look views up in this inflated layout.
        setContentView(R.layout.activity_offer_detail)
        root.setFullscreen()
        // Window insets of the root go on to the toolbar
        ViewCompat.setOnApplyWindowInsetsListener(root, OnApplyWindowInsetsListener { _, insets ->
            ViewCompat.onApplyWindowInsets(toolbar, insets)
        })

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        stores_list.apply {
            layoutManager = LinearLayoutManager(this@OfferDetailActivity)
            isNestedScrollingEnabled = false
            setOnItemClickListener { _, position ->
                (getAdapter() as? StoreListAdapter)?.getItem(position)?.let { store ->
                    val networkId = viewModel.selectedFilter?.networkId
                    val storeId = store.id
                    val planId = store.floors?.firstOrNull()?.id
                    val mallId = store.mall?.id
                    if (mallId != null && networkId != null && planId != null) {
                        AppDependenciesHolder.dependencies.navigationLauncher.startNavigationAtStore(
                                this@OfferDetailActivity, mallId, networkId, storeId, planId)
                    } else {
                        Log.e("Store", "cannot start PlanActivity. " +
                                "mallId: $mallId, networkId: $networkId, " +
                                "storeId: $storeId, planId: $planId")
                    }
                }
            }
        }

        // Gives the list an empty adapter until offerList delivers data. The observer then
        // replaces it.
        offers.adapter = OfferAdapter(this, emptyList())
        saveCoupon.setOnClickListener {
            val intent = AppDependenciesHolder.dependencies.fragmentFeature
                    .createIntent(this, viewModel.couponList.value!![0].id)
            startActivity(intent)
        }

        issuer.setOnClickListener {
            // With no selected filter, intent stays null and the tap does nothing. A filter with a
            // networkId opens the network screen with that id. Otherwise the first mall id is
            // passed to the mall screen.
            val intent = viewModel.selectedFilter?.let { filter ->
                if (filter.hasNetworkId()) {
                    NetworkDetailActivity.createIntent(this, filter.networkId!!, true)
                } else {
                    MallDetailActivity.createIntent(
                            this, filter.mallIds!![0], null, true)
                }
            }
            if (intent != null) {
                startActivity(intent)
            }
        }

        observeViewModel()
        // Runs on every onCreate, including after recreation, because the view model is reused
        // while loading is triggered again.
        viewModel.loadOffers()
    }

    private fun observeViewModel() {
        with (viewModel) {
            selectedOffer.observe(this@OfferDetailActivity, object : Observer<SpecialOffer?> {
                override fun onChanged(offer: SpecialOffer?) {
                    // A null offer is skipped, so the views keep whatever they showed before.
                    offer?.let {
                        title = it.info

                        (badge.background as GradientDrawable).setColor(it.type.parseColor())
                        image.setImageUrl(it.imageShort)
                        offer_type.bindText(it.type?.name)
                        offer_type.setTextColor(OfferStyle.textColor(it.type))
                        // When dateOver is null, setText(null) clears the field. The inner it here
                        // is the date, not the offer.
                        offer_expiration.setText(it.dateOver?.let {
                            getString(R.string.until, DateUtils.formatDate(it))
                        })
                        offer_expiration.setTextColor(OfferStyle.backgroundColor(it.type))
                        header.bindText(it.info)
                        description.bindText(it.description)

                        issuer_title.bindText(it.getName())
                        issuer_logo.setImageUrl(it.getLogo())
                        // Only MALL and NETWORK owners get a header label. The whole issuer block
                        // is hidden when the owner is null.
                        issuer_type.setHeaderText(when(it.getOwner()) {
                            SpecialOffer.OfferOwner.MALL -> getString(R.string.mall_full)
                            SpecialOffer.OfferOwner.NETWORK -> getString(R.string.shop)
                            else -> null
                        })
                        issuer_layout.setVisible(it.getOwner() != null)
                    }
                }
            })

            offerList.observe(this@OfferDetailActivity, object : Observer<List<SpecialOffer>?> {
                override fun onChanged(offers: List<SpecialOffer>?) {
                    // A null or empty list changes nothing. This observer never hides the offers
                    // view, it only shows it once a non-empty list arrives.
                    offers?.takeIf { it.isNotEmpty() }?.let { list ->
                        this@OfferDetailActivity.offers.apply {
                            adapter = OfferAdapter(this@OfferDetailActivity, list).apply {
                                onItemClick = { offer ->
                                    showOffer(offer)
                                }
                            }
                        }
                        this@OfferDetailActivity.offers.setVisibility(View.VISIBLE)
                    }
                }
            })

            storeList.observe(this@OfferDetailActivity, object : Observer<List<Store>?> {
                override fun onChanged(stores: List<Store>?) {
                    // A null list counts as empty here, because null compared with true is false,
                    // so the stores section is hidden. An empty but non-null list still gets an
                    // adapter.
                    this@OfferDetailActivity.stores.setVisible(stores?.isNotEmpty() == true)
                    stores?.let {
                        // The adapter receives the name of the offer selected at this moment. If
                        // selectedOffer has no value yet, it receives null and does not update
                        // later.
                        stores_list.setAdapter(
                                StoreListAdapter(this@OfferDetailActivity,
                                        it, viewModel.selectedOffer.value?.getName(), null))
                    }
                }
            })

            couponList.observe(this@OfferDetailActivity, object : Observer<List<ObjectId>?> {
                override fun onChanged(value: List<ObjectId>?) {
                    // A null list leaves the margins and the button as they were. An empty list
                    // resets both margins to 0 and hides the button.
                    value?.let {
                        val visible = it.isNotEmpty()

                        (toolbar.layoutParams as FrameLayout.LayoutParams).let {
                            // With coupons present, the toolbar gets a 28dp bottom margin and
                            // the header a matching 28dp top margin. Both are 0 otherwise.
                            // Reassigning layoutParams makes the view re-layout with the new
                            // margin.
                            it.bottomMargin = if (visible) {
                                DimensionUtils.dpToPx(28f)
                            } else {
                                0
                            }
                            toolbar.layoutParams = it
                        }
                        (header.layoutParams as LinearLayout.LayoutParams).let {
                            it.topMargin = if (visible) {
                                DimensionUtils.dpToPx(28f)
                            } else {
                                0
                            }
                            header.layoutParams = it
                        }
                        // GONE also removes the button from layout, not only from view.
                        saveCoupon.setVisibility(if (visible) View.VISIBLE else View.GONE)
                    }
                }
            })
        }
    }

    // Opens a new instance of this activity on top of the current one for the tapped offer. It
    // passes reducedNavigation as true and leaves the hide flag false.
    internal fun showOffer(offer: SpecialOffer) {
        startActivity(createIntent(this, offer.id, true))
    }

    private fun OfferType?.parseColor(): Int {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. Null
        // input gives 0 instead.
        return this?.color?.let { Color.parseColor(it) } ?: 0
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The up arrow enabled in onCreate acts like Back, returning to the previous screen.
            // Returning true marks the item as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
