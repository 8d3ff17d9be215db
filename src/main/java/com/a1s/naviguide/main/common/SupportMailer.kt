/*
 * Opens a mail app addressed to the support address, with the app name as the subject, and lets
 * the user pick the app. If no app can handle the request, it shows a toast instead.
 */
package com.a1s.naviguide.main.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.a1s.naviguide.main.R
import com.dortavia.utils.showToast

object SupportMailer {
    fun sendSupportEmail(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.fromParts(
            "mailto", context.getString(R.string.support_email), null
            )
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
        // The check runs on the bare mailto intent, not on the chooser that wraps it.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.message_choose_email_app)
                )
            )
        } else {
            context.showToast(R.string.message_no_compatible_apps)
        }
    }
}
