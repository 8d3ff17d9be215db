/*
 * Shows one coupon in a fragment. The coupon id and a saved flag come from the arguments and are
 * passed to CouponViewModel, whose coupon LiveData fills the layout once load is called. Saving
 * first checks through an Rx stream that the profile is active; if it is not, a sign-in dialog
 * opens with this fragment as target, and an OK result brings back the save options. The save
 * sheet can add the coupon to the user's list, open its pkpass file in a wallet app, or download
 * that file with DownloadManager after a storage permission check. Saved coupons get a delete menu
 * instead of the save button, and every Rx subscription goes into one CompositeDisposable that is
 * cleared in onDestroyView.
 */
package com.a1s.naviguide.profile.coupon

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.a1s.naviguide.entity.Card
import com.a1s.naviguide.profile.ProfileFeature
import com.a1s.naviguide.profile.R
import com.a1s.naviguide.profile.ui.SignInDialogFragment
import com.dortavia.utils.BottomDialogs
import com.dortavia.utils.DateUtils
import com.dortavia.utils.LocationPermissions
import com.dortavia.utils.bindFragment
import com.dortavia.utils.setImageUrl
import com.dortavia.utils.setVisible
import com.dortavia.utils.showToast
import com.a1s.naviguide.utils.ui.RoundedImageView
import com.a1s.naviguide.utils.ui.StatusView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class CouponDetailFragment: Fragment() {
    /**
     * Holds every Rx subscription made here; clearing it in onDestroyView disposes them, so no
     * callback runs against a destroyed view.
     */
    private val disposables = CompositeDisposable()
    private lateinit var viewModel: CouponViewModel
    /**
     * Set from the arguments in onCreate; it decides both whether the save button shows and
     * whether the options menu exists.
     */
    private var isSaved = false

    companion object {
        /**
         * Characters removed from the downloaded file name. For example "Shop: A/B" becomes "Shop
         * AB", while spaces and hyphens are kept.
         */
        private val SPECIAL_CHARS_REGEX = "[`~!@#$%^&*()_+\\[\\]\\\\;',./{}|:\"<>?]".toRegex()

        /**
         * The two argument keys written here must match the ones read in onCreate.
         */
        fun newInstance(couponId: Long, isSaved: Boolean): CouponDetailFragment {
            val fragment = CouponDetailFragment()
            fragment.arguments = Bundle().also {
                it.putLong("com.a1s.naviguide.ID", couponId)
                it.putBoolean("com.a1s.naviguide.SAVED", isSaved)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The -1 default, takeIf and !! together throw a NullPointerException when no id was
        // supplied, so the view model is never built without an id.
        val couponId = arguments!!.getLong("com.a1s.naviguide.ID", -1).takeIf { it != -1L }!!
        isSaved = arguments!!.getBoolean("com.a1s.naviguide.SAVED", false)
        // ViewModelProviders keeps one CouponViewModel per fragment scope, so the factory only
        // runs when no instance exists yet.
        val factory = CouponViewModelFactory(couponId, isSaved)
        viewModel = ViewModelProviders.of(this, factory).get(CouponViewModel::class.java)
        // The delete menu is only offered for coupons that are already saved
        setHasOptionsMenu(isSaved)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host must be an AppCompatActivity whose layout has a Toolbar with id toolbar; it
        // becomes the action bar with a close icon as the up indicator.
        val activity = activity as AppCompatActivity
        activity.setTitle(activity.getString(R.string.coupon))
        activity.setSupportActionBar(activity.findViewById<Toolbar>(R.id.toolbar))
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
        // Tapping save starts the sign-in check, not the save itself; the button is hidden for
        // coupons that are already saved.
        requireView().findViewById<Button>(R.id.btn_save_coupon).setOnClickListener { observeSignedIn() }
        requireView().findViewById<Button>(R.id.btn_save_coupon).setVisible(!isSaved)
        bindFragment(this, viewModel, requireView().findViewById<StatusView>(R.id.status), requireView().findViewById<LinearLayout>(R.id.content))
        // Null cards are ignored. Each non-null emission rewrites every field, and the offer image
        // and QR views are hidden when their URLs are null.
        viewModel.coupon.observe(viewLifecycleOwner, Observer { card ->
            if (card != null) {
                requireView().findViewById<RoundedImageView>(R.id.logo).setImageUrl(card.network?.logo)
                requireView().findViewById<TextView>(R.id.brand_title).setText(card.network?.name)
                requireView().findViewById<TextView>(R.id.offer_type).setText(getString(R.string.discount))
                requireView().findViewById<TextView>(R.id.offer_discount).setText(formatDiscount(card))
                requireView().findViewById<TextView>(R.id.offer_expiredate).setText(formatExpiry(card))
                requireView().findViewById<ImageView>(R.id.offer_image).setImageUrl(card.icon)
                requireView().findViewById<ImageView>(R.id.offer_image).setVisible(card.icon != null)
                requireView().findViewById<TextView>(R.id.offer_title).setText(card.name)
                requireView().findViewById<TextView>(R.id.offer_desc).setText(card.description)
                requireView().findViewById<ImageView>(R.id.coupon_qr).setImageUrl(card.qrCode)
                requireView().findViewById<ImageView>(R.id.coupon_qr).setVisible(card.qrCode != null)
                requireView().findViewById<TextView>(R.id.coupon_number).setText(card.personalCode)
            }
        })
        // Runs each time the view is created, so the coupon is requested again when the view is
        // rebuilt.
        viewModel.load()
    }

    /**
     * Maps nominalType to a unit label: nominalType "PROCENT" with nominalValue 10 gives "10 "
     * followed by the percent string. A null or unknown type gives an empty string.
     */
    private fun formatDiscount(card: Card?): String {
        val discountType = when (card?.nominalType) {
            "PROCENT" -> R.string.percent
            "RUR" -> R.string.rur
            else -> null
        }
        return if (discountType == null) {
            ""
        } else {
            String.format("%d %s", card?.nominalValue, getString(discountType))
        }
    }

    /**
     * Returns an empty string when there is no dateOver; otherwise the date formatted by DateUtils
     * is put into the "until" template.
     */
    private fun formatExpiry(card: Card?): String {
        val dateOver = card?.dateOver ?: return ""
        return getString(R.string.until, DateUtils.formatDate(dateOver))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Emits whether the profile is active: true opens the save sheet, false opens sign-in, and an
     * error shows a toast.
     */
    private fun observeSignedIn() {
        disposables.add(viewModel.observeProfileActive()
                .subscribe(
                        {
                            if (it) {
                                showSaveOptions()
                            } else {
                                openSignIn()
                            }
                        },
                        {
                            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
                        }
                ))
    }

    private fun openSignIn() {
        val signInFragment = SignInDialogFragment.create()
        // Request code 1 links the dialog's result to onActivityResult below; fragmentManager!!
        // requires the fragment to be attached.
        signInFragment.setTargetFragment(this, 1)
        signInFragment.show(fragmentManager!!, "SignInFragment")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a sign-in result with RESULT_OK reopens the save sheet; a cancelled sign-in does
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showSaveOptions()
        }
    }

    private fun showSaveOptions() {
        // The list order fixes the indices handled in the click callback below: 0 adds, 1 opens in
        // a wallet app, 2 downloads.
        val items = listOf(
                getString(R.string.add_to_my_coupons) to R.drawable.ic_coupons,
                getString(R.string.add_to_wallet_app) to R.drawable.ic_open_in_new,
                getString(R.string.download_pkpass) to R.drawable.ic_file_download
        )
        // The base getView inflates or reuses the row; the override then replaces the text with
        // the label and sets the icon from the pair's drawable id.
        val adapter = object : ArrayAdapter<Pair<String, Int>>(context!!, R.layout.bottom_dialog_item, R.id.text, items) {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val item = getItem(position)!!
                row.findViewById<TextView>(R.id.text).text = item.first
                row.findViewById<ImageView>(R.id.icon).setImageResource(item.second)
                return row
            }
        }
        BottomDialogs.showAdapterDialog(context, R.string.save_coupon, adapter) {
            when (it) {
                0 -> showSavedSnackbar()
                1 -> observePassPath()
                2 -> requestStoragePermission()
            }
        }
    }

    /**
     * Adds the current coupon through the view model. On success a snackbar offers a shortcut to
     * CouponListActivity; on failure a toast is shown and the stack trace is printed.
     */
    private fun showSavedSnackbar() {
        disposables.add(viewModel.addCurrentCoupon().subscribe({
            Snackbar.make(view!!, R.string.coupon_saved, Snackbar.LENGTH_LONG)
                    .setAction(R.string.my_coupons) {
                        context!!.startActivity(CouponListActivity.createIntent(context!!))
                    }
                    .show()
        }, {
            context?.showToast(R.string.unknown_error)
            it.printStackTrace()
        }))
    }

    /**
     * A granted permission starts the download; a denied one shows unable_to_save, and an error in
     * the stream shows unknown_error.
     */
    private fun requestStoragePermission() {
        disposables.add(LocationPermissions.requestStoragePermission(activity!!)
                .subscribe({
                    if (it) {
                        downloadPass()
                    } else {
                        context?.showToast(R.string.unable_to_save)
                    }
                }, { context?.showToast(R.string.unknown_error) }))
    }

    /**
     * Needs a loaded coupon and an initialised ProfileFeature; the !! calls throw otherwise. The
     * pkpass URL is rewritten by the urlMapper, and the name is "network - coupon" with special
     * characters removed, so "Shop" and "Gift 10%" give "Shop - Gift 10.pkpass" in public
     * Downloads. A null network puts "null" into the name.
     */
    private fun downloadPass() {
        val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        if (downloadManager != null) {
            val fileUrl = ProfileFeature.getInstance()!!.urlMapper.rewrite(viewModel.coupon.value!!.pkpass)!!
            val fileName = "${viewModel.coupon.value?.network?.name} - ${viewModel.coupon.value?.name}"
                    .replace(SPECIAL_CHARS_REGEX, "")
            downloadManager.enqueue(DownloadManager.Request(Uri.parse(fileUrl))
                    .setDescription(getString(R.string.app_name))
                    .setMimeType(getString(R.string.pkpass_mime))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$fileName.pkpass")
                    .setTitle(fileName))
            context?.showToast(R.string.downloading_check_notifs)
        } else {
            context?.showToast(R.string.unknown_error)
        }
    }

    /**
     * The view model produces a local path to the pkpass file, which is then handed to openPass;
     * errors show a toast and print the stack trace.
     */
    private fun observePassPath() {
        disposables.add(viewModel.downloadCouponFile().subscribe({
            openPass(it)
        }, {
            context?.showToast(R.string.unknown_error)
            it.printStackTrace()
        }))
    }

    /**
     * FileProvider only maps files under the paths configured for this authority. The
     * read-permission flag lets the wallet app open the content URI, and resolveActivity shows a
     * toast instead of starting an intent that no installed app handles.
     */
    private fun openPass(path: String) {
        val fileUri = FileProvider.getUriForFile(context!!, context!!.getString(R.string.coupon_provider_authority), File(path))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(fileUri, getString(R.string.pkpass_mime))
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (intent.resolveActivity(context!!.packageManager) != null) {
            startActivity(intent)
        } else {
            context?.showToast(R.string.no_wallet_app)
        }
    }

    /**
     * deleteCoupon runs only from the positive button; cancel just closes the dialog.
     */
    private fun confirmDelete() {
        AlertDialog.Builder(context!!, R.style.AppDialog)
                .setTitle(R.string.delete_confirmation)
                .setPositiveButton(R.string.delete) { _, _ -> deleteCoupon() }
                .setNegativeButton(R.string.cancel, null)
                .create().show()
    }

    private fun deleteCoupon() {
        // The id is read before deleting because finishWithResult needs it afterwards; nothing
        // happens while no coupon is loaded.
        val couponId = viewModel.coupon.value?.id ?: return
        // On success the host is cast to CouponDetailActivity, so this branch only works inside
        // that activity.
        disposables.add(viewModel.deleteCoupon()
                .subscribe({
                    (activity as CouponDetailActivity).finishWithResult(couponId)
                }, {
                    Toast.makeText(context, "Unknown error", Toast.LENGTH_SHORT).show()
                }))
    }

    /**
     * Called only for saved coupons, because onCreate passes isSaved to setHasOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.delete, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false for other items, such as the close button, leaves them for other
        // handlers.
        return if (item.itemId == R.id.delete) {
            confirmDelete()
            true
        } else {
            false
        }
    }

}
