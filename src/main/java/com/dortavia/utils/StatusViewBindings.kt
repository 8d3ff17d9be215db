/*
 * Ties a StateViewModel's state LiveData to a status view and two optional panels. The fragment
 * and activity helpers only choose the lifecycle owner. The extensions at the end each set one
 * view property.
 */
package com.dortavia.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.a1s.naviguide.utils.state.StateViewModel
import com.a1s.naviguide.utils.ui.StatusView

fun bindStatus(
    viewModel: StateViewModel,
    lifecycleOwner: LifecycleOwner,
    statusView: StatusView?,
    contentView: View?,
    noContentView: View?
) {
    // Throws if statusView is given and the view model does not implement Reloadable.
    statusView?.apply { reloadable = viewModel as Reloadable }
    // Null states are ignored. Views passed as null are skipped, and the others follow every new
    // state until the owner is destroyed.
    viewModel.state.observe(lifecycleOwner, Observer { state ->
        state?.let {
            statusView?.state = it
            contentView?.isVisible = it.isContent
            noContentView?.isVisible = it.isNoContent
        }
    })
}

/**
 * Uses the view's lifecycle, which a Fragment has only between onCreateView and onDestroyView.
 * Calling this before then throws IllegalStateException.
 */
fun bindFragment(
    fragment: Fragment,
    viewModel: StateViewModel,
    statusView: StatusView?,
    contentView: View? = null,
    noContentView: View? = null
) = bindStatus(viewModel, fragment.viewLifecycleOwner, statusView, contentView, noContentView)

fun bindActivity(
    activity: AppCompatActivity,
    viewModel: StateViewModel,
    statusView: StatusView?,
    contentView: View? = null,
    noContentView: View? = null
) = bindStatus(viewModel, activity, statusView, contentView, noContentView)

fun TextView.bindText(text: String?) {
    this.text = text
}

fun ImageView.setImageUrl(url: String?) {
    ImageLoader.loadUrl(this, url)
}

fun View.setVisible(visible: Boolean) {
    isVisible = visible
}
