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
    viewModel.state.observe(lifecycleOwner, Observer { state ->
        state?.let {
            statusView?.state = it
            contentView?.isVisible = it.isContent
            noContentView?.isVisible = it.isNoContent
        }
    })
}

fun Fragment.bindFragment(
    viewModel: StateViewModel,
    statusView: StatusView?,
    contentView: View? = null,
    noContentView: View? = null
) = bindStatus(viewModel, viewLifecycleOwner, statusView, contentView, noContentView)

fun AppCompatActivity.bindActivity(
    viewModel: StateViewModel,
    statusView: StatusView?,
    contentView: View? = null,
    noContentView: View? = null
) = bindStatus(viewModel, this, statusView, contentView, noContentView)

fun setText(textView: TextView, text: String?) {
    textView.text = text
}

fun setImageUrl(imageView: ImageView, url: String?) {
    ImageLoader.loadUrl(imageView, url)
}

fun setVisible(view: View, visible: Boolean) {
    view.isVisible = visible
}
