/*
 * Overlay that shows a loading view and an error view according to a LoadState, hiding each one
 * whose flag is false. Tapping the error view calls reload on the attached Reloadable, if there is
 * one. The error background color comes from the errorBackgroundColor XML attribute and can also
 * be set in code.
 */
package com.a1s.naviguide.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.a1s.naviguide.core.R
import com.a1s.naviguide.utils.state.LoadState
import com.dortavia.utils.Reloadable

class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var reloadable: Reloadable? = null

    var errorBackgroundColor = 0
        set(value) {
            field = value
            // Zero means no color, so the error view's background is removed rather than painted
            // transparent.
            if (value != 0) {
                errorView.setBackgroundColor(value)
            } else {
                errorView.background = null
            }
        }

    var state: LoadState = LoadState.NOT_INITIALIZED
        set(value) {
            field = value
            updateVisibility()
        }
    private val loadingView: View
    private val errorView: View
    private val errorText: TextView
    private val errorImage: ImageView
    private val errorButton: TextView

    init {
        inflate(context, R.layout.view_status, this)

        loadingView = findViewById(R.id.status_loading)
        errorView = findViewById(R.id.status_error)
        errorText = findViewById(R.id.status_error_text)
        errorImage = findViewById(R.id.status_error_image)
        errorButton = findViewById(R.id.status_error_button)

        // The state field starts as NOT_INITIALIZED without running its setter, so visibility must
        // be applied here once the views are found.
        updateVisibility()
        errorView.setOnClickListener { reloadable?.reload() }
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.StatusView, 0, 0)
        try {
            // Assigning through the property runs its setter, so a missing attribute (default 0)
            // clears the error background.
            errorBackgroundColor = ta.getColor(R.styleable.StatusView_errorBackgroundColor, 0)
        } finally {
            ta.recycle()
        }
    }

    private fun updateVisibility() {
        // Loading and error visibility are set independently, so a state with both flags true
        // shows both views.
        loadingView.visibility = when (state.isLoading) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        errorView.visibility = when (state.isError) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }
}
