/*
 * Shows DialogPlus list dialogs. Both public entry points resolve a header string, pick an adapter
 * and a click listener, and pass them to the shared showDialog, which inflates the header view and
 * then builds and shows the dialog. showAdapterDialog hands the tapped position to an optional
 * lambda. showContactDialog opens the tapped contact's value as a URI and lays its items out with
 * a GridHolder(3).
 */
package com.dortavia.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.StringRes
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.utils.ui.SocialNetworkAdapter
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.GridHolder
import com.orhanobut.dialogplus.Holder
import com.orhanobut.dialogplus.OnItemClickListener

object BottomDialogs {

    @JvmStatic
    fun showAdapterDialog(
        context: Context?,
        @StringRes header: Int,
        adapter: BaseAdapter,
        onItemClick: ((Int) -> Unit)? ) {
        // context!! throws a NullPointerException when the context is null. The header resource is
        // resolved here so that showDialog only deals with a String.
        showDialog(
            context = context!!,
            header = context.getString(header),
            adapter = adapter,
            callback = object : OnItemClickListener {
                override fun onItemClick(dialog: DialogPlus, item: Any?, view: View, position: Int) {
                    onItemClick?.invoke(position)
                    // Dismissal comes after the callback, so the lambda runs while the dialog is
                    // still showing. A null lambda still closes the dialog.
                    dialog.dismiss()
                }
            })
    }

    @JvmStatic
    fun showContactDialog(context: Context?, header: String, contactInfo: List<ContactInfo>) {
        showDialog(
            context = context!!,
            header = header,
            adapter = SocialNetworkAdapter(context, contactInfo),
            callback = object : OnItemClickListener {
                override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View, position: Int) {
                    // The cast relies on SocialNetworkAdapter supplying ContactInfo items; any
                    // other item type throws ClassCastException.
                    val contact = item as ContactInfo
                    // contact.value is parsed as a URI and opened with ACTION_VIEW. startActivity
                    // throws ActivityNotFoundException when no app can handle it.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(contact.value)))
                    dialog?.dismiss()
                }
            },
            footer = GridHolder(3))
    }

    private fun showDialog(
        context: Context,
        header: String,
        adapter: BaseAdapter,
        callback: OnItemClickListener,
        footer: Holder? = null ) {
        // The view is inflated with a null parent, so layout params on the XML root are not
        // applied. The cast requires the layout's root to be a TextView.
        val headerView = (LayoutInflater.from(context)
                .inflate(R.layout.bottom_dialog_header, null) as TextView)
                .apply { this.text = header }
        DialogPlus.newDialog(context)
                .setHeader(headerView)
                .setAdapter(adapter)
                .setOnItemClickListener(callback)
                .setContentHolder(footer)
                .create()
                .show()
    }
}
