/*
 * Shows the profile screen and drives sign-in and sign-out through a fragment-scoped
 * ProfileViewModel. Sign-in opens a bottom dialog listing viewModel.authProviders and starts auth
 * with this fragment as host. The outcome comes back through onActivityResult into
 * handleAuthResult, and its errors are turned into toasts. Sign-out asks for confirmation before
 * calling deleteProfile. A single observer on mutableProfile redraws the avatar, name and button
 * visibility whenever the profile changes.
 */
package com.a1s.naviguide.profile.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.a1s.naviguide.feature.auth.AuthCanceledException
import com.a1s.naviguide.feature.auth.AuthFailedException
import com.a1s.naviguide.profile.ProfileFeature
import com.a1s.naviguide.profile.R
import com.dortavia.utils.BottomDialogs
import com.dortavia.utils.ToolbarCallback
import com.dortavia.utils.bindText
import com.dortavia.utils.setImageUrl
import com.dortavia.utils.setVisible
import com.dortavia.utils.showToast
import com.a1s.naviguide.utils.ui.RoundedImageView

class ProfileFragment : Fragment() {

    private lateinit var viewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be set here, before onViewCreated and the click handlers touch the
        // lateinit field.
        viewModel = ViewModelProviders.of(this, ProfileViewModelFactory())
            .get(ProfileViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the host is not an AppCompatActivity; the toolbar is looked up
        // through the activity.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar))
        activity.setTitle(R.string.profile)

        (getActivity() as? ToolbarCallback)?.onToolbarCreated(view.findViewById(R.id.toolbar))

        view.findViewById<Button>(R.id.button_sign_in).setOnClickListener {
            showProviderPicker()
        }
        view.findViewById<FrameLayout>(R.id.sign_out).setOnClickListener {
            confirmSignOut()
        }
        view.findViewById<FrameLayout>(R.id.report_bug).setOnClickListener {
            // This needs ProfileFeature.attachContext to have run and the fragment to be attached;
            // otherwise the !! operators throw.
            ProfileFeature.getInstance()!!.profileRouter.openBugReport(context!!)
        }
        view.findViewById<FrameLayout>(R.id.terms_of_use).setOnClickListener {
            // Hands the fixed address to whichever installed app handles ACTION_VIEW.
            context!!.startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://portal.example/offer")
            ))
        }
        // Observing with viewLifecycleOwner stops updates when the view is destroyed and avoids
        // duplicate observers when the view is recreated.
        viewModel.mutableProfile.observe(viewLifecycleOwner, Observer { profile ->
            val avatarUrl = profile?.avatar
            // A null profile and a profile without an avatar both show the placeholder drawable.
            if (avatarUrl == null) {
                view.findViewById<RoundedImageView>(R.id.image_avatar)
                        .setImageResource(R.drawable.ic_profile_huge_primarybright)
            } else {
                view.findViewById<RoundedImageView>(R.id.image_avatar)
                        .setImageUrl(avatarUrl)
            }
            // Exactly one of the sign-in button and the sign-out row is visible: a null profile
            // shows sign-in, and any profile shows sign-out.
            view.findViewById<Button>(R.id.button_sign_in)
                    .setVisible(profile == null)
            view.findViewById<FrameLayout>(R.id.sign_out)
                    .setVisible(profile != null)
            view.findViewById<TextView>(R.id.text_username)
                    .bindText(profile?.name)
            // A signed-in profile whose name is null shows the avatar and sign-out row but hides
            // the name field.
            view.findViewById<TextView>(R.id.text_username)
                    .setVisible(profile?.name != null)

        })
    }

    /**
     * The dialog returns only a position, which is turned back into a provider name before
     * starting auth.
     */
    private fun showProviderPicker() {
        val items = viewModel.authProviders
        // The position is resolved against authProviders again, so this relies on that
        // list keeping the order the adapter was built with.
        BottomDialogs.showAdapterDialog(context, R.string.sign_in_with, ProviderAdapter(items)) { position ->
            viewModel.startAuth(viewModel.authProviders[position], this)
        }
    }

    /**
     * The subscription is not stored, hence the suppression; success does nothing here and only
     * errors are reported.
     */
    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleAuthResult(requestCode, resultCode, data)
            .subscribe({ _ ->
            }, { e ->
                showAuthError(e)
            })
    }

    private fun showAuthError(e: Throwable) {
        // A result that arrives after detaching is dropped without a toast.
        val context = context ?: return
        // A cancelled sign-in stays silent, an AuthFailedException shows the auth error, and any
        // other throwable is treated as a connection error.
        when (e) {
            is AuthCanceledException -> {
                // do nothing
            }
            is AuthFailedException -> {
                Log.d("AUTH", "fail", e)
                context.showToast(R.string.auth_error)
            }
            else -> {
                Log.e("AUTH", "auth failed unexpectedly", e)
                context.showToast(R.string.connection_error)
            }
        }
    }

    private fun confirmSignOut() {
        // This runs only from a click on this fragment's view, while the fragment is attached.
        val context = context!!
        // Deletion starts only from the positive button; a failure shows a toast only if the
        // fragment still has a context.
        AlertDialog.Builder(context, R.style.AppDialog)
            .setTitle(R.string.confirm_sign_out)
            .setPositiveButton(R.string.sign_out) { _, _ ->
                viewModel.deleteProfile().subscribe({ }, { err ->
                    this@ProfileFragment.context?.showToast(R.string.connection_error)
                })
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    }

    /**
     * Renders one row per provider name, in the order of providerNames.
     */
    private class ProviderAdapter(private val providerNames: List<String>) : BaseAdapter() {

        /**
         * Every name in providerNames must be one of these four keys; any other name makes the !!
         * in getView throw.
         */
        private val providerItems = mapOf(
            "facebook" to ProviderItem(
                R.drawable.ic_social_facebook_color,
                R.string.facebook
            ),
            "vk" to ProviderItem(
                R.drawable.ic_social_vk_color,
                R.string.vk
            ),
            "twitter" to ProviderItem(
                R.drawable.ic_social_twitter_color,
                R.string.twitter
            ),
            "google" to ProviderItem(
                R.drawable.ic_social_google_border,
                R.string.google
            )
        )

        override fun getCount(): Int = providerNames.size

        /**
         * Ids and items are not used, because the dialog callback works from the position alone.
         */
        override fun getItemId(position: Int): Long = 0L

        override fun getItem(position: Int): Any? = null

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item: ProviderItem = providerItems[providerNames[position]]!!
            // Each call inflates a fresh row and ignores convertView, which is why the ViewHolder
            // lint warning is suppressed.
            val view = LayoutInflater.from(parent?.context)!!.inflate(R.layout.bottom_dialog_item, null)
            view.findViewById<ImageView>(R.id.icon).setImageResource(item.iconRes)
            view.findViewById<TextView>(R.id.text).setText(item.titleRes)
            return view
        }

        /**
         * Pairs the drawable and string resource ids shown in one dialog row.
         */
        class ProviderItem(val iconRes: Int, val titleRes: Int)
    }
}
