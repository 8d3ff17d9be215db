/*
 * Shows a title-less sign-in dialog with one icon per provider, backed by its own ProfileViewModel
 * instance. Each icon starts auth with a fixed provider name and this dialog as host. The result
 * comes back through onActivityResult into handleAuthResult. On success the dialog reports
 * RESULT_OK to its target fragment and then dismisses itself. On failure it stays open and shows a
 * toast, except when the user cancelled.
 */
package com.a1s.naviguide.profile.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.a1s.naviguide.feature.auth.AuthCanceledException
import com.a1s.naviguide.feature.auth.AuthFailedException
import com.a1s.naviguide.profile.R

class SignInDialogFragment : DialogFragment() {

    private lateinit var viewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this dialog, so it is a different instance from the one
        // ProfileFragment uses.
        viewModel = ViewModelProviders.of(this, ProfileViewModelFactory())
            .get(ProfileViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title must be removed here, because a window feature can only be requested before
        // the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.fb).setOnClickListener {
            // These provider names match the keys ProviderAdapter maps in ProfileFragment.
            viewModel.startAuth("facebook", this)
        }
        view.findViewById<ImageView>(R.id.vk).setOnClickListener {
            viewModel.startAuth("vk", this)
        }
        view.findViewById<ImageView>(R.id.tw).setOnClickListener {
            viewModel.startAuth("twitter", this)
        }
        view.findViewById<ImageView>(R.id.go).setOnClickListener {
            viewModel.startAuth("google", this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleAuthResult(requestCode, resultCode, data)
            .subscribe({ _ ->
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
                // Dismissing after the target has been notified keeps the dialog open on errors so
                // the user can try another provider.
                dismiss()
            }, { e ->
                showAuthError(e)
            })
    }

    private fun showAuthError(e: Throwable) {
        // Unlike ProfileFragment, this does not check for a null context before building the
        // toast.
        when (e) {
            is AuthCanceledException -> {
                // do nothing
            }
            is AuthFailedException -> {
                Log.d("AUTH", "fail", e)
                Toast.makeText(context, "Authorization failed", Toast.LENGTH_SHORT).show()
            }
            else -> {
                Log.e("AUTH", "auth failed unexpectedly", e)
                Toast.makeText(context, "Unknown error during authorization", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {

        /**
         * No arguments or target are set here; a caller that wants the success callback has to set
         * a target fragment itself.
         */
        fun create(): SignInDialogFragment {
            return SignInDialogFragment()
        }
    }
}
