/*
 * Shows the user's coupons as a vertical list with a toolbar and an empty-state view that links to
 * offers. The view model is created in onCreate; the toolbar and list are wired in onViewCreated,
 * which then calls load, and each list emitted by the view model's coupons replaces the adapter.
 * Tapping a row opens the coupon detail screen with request code 1, and an OK result from that
 * screen triggers another load. The private adapter gives the last row its own layout, and a
 * decoration makes rows overlap.
 */
package com.a1s.naviguide.profile.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.entity.Card
import com.a1s.naviguide.profile.ProfileFeature
import com.a1s.naviguide.profile.R
import com.dortavia.utils.DateUtils
import com.dortavia.utils.DimensionUtils
import com.dortavia.utils.ImageLoader
import com.dortavia.utils.ToolbarCallback
import com.dortavia.utils.bindFragment
import com.a1s.naviguide.utils.ui.BaseListAdapter

class CouponListFragment : Fragment() {

    private lateinit var viewModel: CouponListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onOptionsItemSelected receives the home button press that closes the screen.
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders
            .of(this, CouponListViewModelFactory())
            .get(CouponListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.requestApplyInsets()
        // Throws ClassCastException if the host is not an AppCompatActivity, which the support
        // action bar calls below require.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.setTitle(R.string.my_coupons)
        // A host implementing ToolbarCallback configures the toolbar itself; otherwise up is shown
        // with a close icon, and pressing it finishes the activity in onOptionsItemSelected.
        val toolbarCallback = activity as? ToolbarCallback
        if (toolbarCallback != null) {
            toolbarCallback.onToolbarCreated(toolbar)
        } else {
            val actionBar = activity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(BottomSpacingDecoration(16f))
        val nullListView = requireView().findViewById<View>(R.id.null_list)
        nullListView.findViewById<View>(R.id.to_offers_btn).setOnClickListener {
            // Both !! throw if ProfileFeature has no instance or the fragment is detached at click
            // time.
            ProfileFeature.getInstance()!!.profileRouter.openOffers(context!!)
        }
        bindFragment(this, viewModel, null, recycler, nullListView)
        // Each non-null emission builds a fresh adapter instead of updating the old one.
        viewModel.coupons.observe(viewLifecycleOwner, Observer { coupons ->
            if (coupons != null) {
                val couponListView = requireView().findViewById<RecyclerView>(R.id.recycler)
                couponListView.adapter = CouponAdapter(this, coupons)
            }
        })
        // Runs after the observer is attached, and runs again from onActivityResult.
        viewModel.load()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the row click in the adapter, so only an OK result from the
        // coupon detail screen reloads the list.
        if (requestCode == 1 && CouponDetailActivity.isOkResult(resultCode)) {
            viewModel.load()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class CouponAdapter(
        private val fragment: Fragment,
        data: List<Card>
    ) : BaseListAdapter<Card, CouponAdapter.CouponViewHolder>(fragment.requireContext(), data, 0) {

        // The last item uses its own layout
        override fun getItemViewType(position: Int): Int {
            // The returned layout id doubles as the view type and is inflated directly in
            // onCreateViewHolder.
            return if (position == itemCount - 1)
                R.layout.coupon_list_item_last else R.layout.coupon_list_item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
            return CouponViewHolder(inflateItemView(parent, viewType))
        }

        override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
            val coupon = getItem(position)
            ImageLoader.loadUrl(holder.logo, coupon.network?.logo)
            holder.brandTitle.text = coupon.network?.name
            holder.offerType.text = context.getString(R.string.discount)
            holder.offerDiscount.text = formatDiscount(coupon)
            holder.offerExpiryDate.text = formatExpiry(coupon)
            // image and title are nullable because only some item layouts contain them; rows whose
            // coupon has no icon hide the image.
            holder.image?.visibility = if (coupon.icon != null) View.VISIBLE else View.GONE
            holder.image?.let { ImageLoader.loadUrl(it, coupon.icon) }
            holder.title?.text = coupon.name
            holder.itemView.setOnClickListener {
                fragment.startActivityForResult(
                    CouponDetailActivity.createIntent(context, coupon.id, true),
                    1
                )
            }
        }

        /**
         * For example, nominalType "PROCENT" with nominalValue 15 gives "15 " followed by the
         * percent string; a null coupon, a null type or any other type gives an empty string.
         */
        private fun formatDiscount(coupon: Card?): String {
            val nominalType = coupon?.nominalType ?: return ""
            val discountType = when (nominalType) {
                "PROCENT" -> R.string.percent
                "RUR" -> R.string.rur
                else -> null
            }
            return if (discountType != null) "%d %s".format(coupon.nominalValue, context.getString(discountType)) else ""
        }

        private fun formatExpiry(coupon: Card?): String {
            // Empty when there is no dateOver; otherwise the formatted date is inserted into the
            // until string.
            val date = coupon?.dateOver ?: return ""
            return context.getString(R.string.until, DateUtils.formatDate(date))
        }

        class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val logo: ImageView = itemView.findViewById(R.id.logo)
            val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
            val offerType: TextView = itemView.findViewById(R.id.offer_type)
            val offerDiscount: TextView = itemView.findViewById(R.id.offer_discount)
            val offerExpiryDate: TextView = itemView.findViewById(R.id.offer_expiredate)
            val image: ImageView? = itemView.findViewById(R.id.image)
            val title: TextView? = itemView.findViewById(R.id.title)
        }
    }

    private class BottomSpacingDecoration(dp: Float) : RecyclerView.ItemDecoration() {
        /**
         * Negated, so each row gets a bottom offset of minus 16dp, which pulls the next row up to
         * overlap it by that amount.
         */
        private val bottomOffset = -DimensionUtils.dpToPx(dp)
        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            out.bottom = bottomOffset
        }
    }
}
