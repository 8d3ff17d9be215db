/*
 * Implements a full-screen search overlay that reveals its search bar in a circle from a given
 * point and slides its background in from above, then hides the same way in reverse. Each change
 * to the input's text goes to a SearchViewModel. The model's state, results and hint LiveData
 * decide which of the loading, list, message and status views is visible. Choosing a result either
 * hides the overlay and then reports the endpoint to the SearchViewListener, or replaces the query
 * with a shortcut's label. bind must run before any text change, because the text watcher uses the
 * lateinit viewModel.
 */
package com.a1s.naviguide.plan.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.model.RouteEndpoint
import com.a1s.naviguide.plan.search.SearchViewModel
import com.dortavia.utils.ClearButtonHelper
import com.dortavia.utils.CompositeAnimatorListener
import com.dortavia.utils.setOnItemClickListener
import com.dortavia.utils.setVisible
import com.a1s.naviguide.utils.state.LoadState
import com.a1s.naviguide.utils.ui.StatusView

class PlanSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Optional; each callback is skipped while this is null.
     */
    var searchViewListener: SearchViewListener? = null

    // revealAnimator is still null while the super constructor runs.
    override fun isShown(): Boolean {
        return revealAnimator?.visible ?: false
    }

    private val revealAnimator = RevealAnimator()

    private val resultsAdapter = SearchResultsAdapter()

    private val searchBar: View
    private val background: View
    private val searchInput: EditText
    private val recycler: RecyclerView
    private val loadingView: ProgressBar
    private val messageView: TextView
    private val statusView: StatusView

    /**
     * Only bind sets this, so text changes before bind throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchViewModel

    init {
        View.inflate(context, R.layout.view_plan_search, this)
        searchBar = findViewById(R.id.search_bar)
        background = findViewById(R.id.background)
        searchInput = findViewById(R.id.search)
        recycler = findViewById(R.id.recycler)
        loadingView = findViewById(R.id.loading)
        messageView = findViewById(R.id.message)
        statusView = findViewById(R.id.status)

        findViewById<View>(R.id.action_back).setOnClickListener { revealAnimator.hide() }

        val clearButton = findViewById<View>(R.id.action_clear)
        val clearButtonHelper = ClearButtonHelper(clearButton, searchInput)
        clearButtonHelper.setOnClearListener(object : ClearButtonHelper.OnClearListener {
            override fun onClear(view: TextView) {
                // After clearing, focus returns to the input and the keyboard is requested again
                // so typing can resume.
                view.requestFocus()
                toggleKeyboard(true)
            }
        })
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing.
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit starts a new search, including the setText from a shortcut click.
                viewModel.search(s.toString())

                if (searchViewListener != null) {
                    searchViewListener!!.onQueryChanged(s)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Do nothing.
            }
        })
        val onTouchListener = object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                toggleKeyboard(false)
                searchInput.clearFocus()
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // items still get clicks.
                return false
            }
        }
        background.setOnTouchListener(onTouchListener)
        recycler.setOnTouchListener(onTouchListener)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = resultsAdapter
        recycler.setOnItemClickListener({ _, position ->
            val result = resultsAdapter.getItem(position)
            if (result.hasEndpoint()) {
                val endpoint = result.endpoint!!
                // Passing this listener replaces the default one of hide, so onCancel is not
                // called on this path. The endpoint is reported only after the hide animation
                // ends.
                revealAnimator.hide(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (searchViewListener != null) {
                            searchViewListener!!.onItemSelected(endpoint)
                        }
                    }
                })
            } else if (result.hasShortcut()) {
                val shortcut = result.shortcut!!
                // The new text runs through the text watcher, so the shortcut's label becomes the
                // next query.
                searchInput.setText(shortcut.label ?: "")
            }
        })
    }

    fun bind(lifecycle: LifecycleOwner, viewModel: SearchViewModel) {
        this.viewModel = viewModel
        statusView.reloadable = viewModel
        viewModel.state.observe(lifecycle,
                Observer { state ->
                    if (state != null) {
                        loadingView.setVisible(state.isLoading)
                        recycler.setVisible(state.isContent)
                        messageView.setVisible(state.isNoContent)
                        // Only an error state reaches the status view. Every other state resets it
                        // to CONTENT and leaves the display to the three views above.
                        statusView.state = if (state.isError) state else LoadState.CONTENT
                    }
                })
        viewModel.results.observe(lifecycle,
                Observer { response ->
                    if (response != null) {
                        resultsAdapter.setItems(response)
                    }
                })
        viewModel.hint.observe(lifecycle,
                Observer { hint ->
                    if (hint != null) {
                        messageView.text = hint
                    }
                })
    }

    fun toggleKeyboard(show: Boolean) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (!show) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        } else if (imm.isActive(searchInput)) {
            imm.showSoftInput(searchInput, 0)
        }
    }

    /**
     * Expects window coordinates, because createRevealAnimator subtracts the search bar's window
     * location to find the circle's center.
     */
    fun showFrom(absoluteX: Int, absoluteY: Int) {
        revealAnimator.show(absoluteX, absoluteY)
    }

    fun hide() {
        revealAnimator.hide()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on every layout but records only until the first show, so the slide-in offset comes
        // from the height before the overlay was ever shown.
        revealAnimator.captureStartOffset()
    }

    interface SearchViewListener {
        fun onItemSelected(endpoint: RouteEndpoint)
        fun onQueryChanged(query: CharSequence?)
        fun onCancel()
    }

    private inner class RevealAnimator internal constructor() {

        private val duration: Long = 300
        private val showInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
        private val hideInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

        private val hideListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A show that came during the hide keeps the view.
                if (!visible) visibility = View.GONE
            }
        }

        private var centerX: Int = 0
        private var centerY: Int = 0
        private var startOffset: Int = 0

        /**
         * Becomes true as soon as show starts and false as soon as hide starts, not when the
         * animations finish. isShown and the hide end listener both read it.
         */
        var visible: Boolean = false
            private set
        private var firstShow = true

        fun show(centerX: Int, centerY: Int) {
            this.centerX = centerX
            this.centerY = centerY
            visibility = View.VISIBLE
            visible = true
            if (firstShow) {
                // Only the first show moves the background up by startOffset. Later shows start
                // from where the last hide left it, which is the same offset.
                background.translationY = startOffset.toFloat()
                firstShow = false
            }
            // The input is focused and the keyboard raised only when no query remains from an
            // earlier show.
            if (searchInput.text.isEmpty()) {
                searchInput.requestFocus()
                toggleKeyboard(true)
            }
            animateVisibility(true, null)
        }

        fun captureStartOffset() {
            if (firstShow) {
                // A negative full height, such as -1920 for a view 1920px tall, puts the
                // background one height above its place.
                startOffset = -height
            }
        }

        @JvmOverloads
        fun hide(listener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (searchViewListener != null) {
                    searchViewListener!!.onCancel()
                }
            }
        }) {
            visible = false
            toggleKeyboard(false)
            animateVisibility(false, listener)
        }

        private fun animateVisibility(show: Boolean, listener: Animator.AnimatorListener?) {
            val interpolator = if (show) showInterpolator else hideInterpolator
            // On hide, the caller's listener is combined with hideListener, which sets GONE at the
            // end. On show, only the caller's listener is used, and show passes null.
            val animationListener = CompositeAnimatorListener(listener, if (show) null else hideListener)
            val animator = createRevealAnimator(show, interpolator)
            animator.addListener(animationListener)
            animator.start()

            // The background slides to 0 on show and back to startOffset on hide. It uses the same
            // interpolator and duration as the reveal, so both move together.
            val targetOffset = if (!show) startOffset else 0
            background.animate()
                    .translationY(targetOffset.toFloat())
                    .setInterpolator(interpolator)
                    .setDuration(duration)
                    .start()
        }

        private fun createRevealAnimator(show: Boolean, interpolator: TimeInterpolator): Animator {
            // The radius equals the view's width, for example 1080px on a view 1080px wide. It
            // grows from 0 to that value on show and shrinks back to 0 on hide.
            val radius = width

            val coordinates = intArrayOf(0, 0)
            searchBar.getLocationInWindow(coordinates)
            // Converts the window point into the search bar's own coordinates. For example, a tap
            // at (500, 120) with the bar at (0, 80) gives a center of (500, 40).
            coordinates[0] = centerX - coordinates[0]
            coordinates[1] = centerY - coordinates[1]

            val animator: Animator
            if (show) {
                animator = ViewAnimationUtils.createCircularReveal(
                        searchBar, coordinates[0], coordinates[1], 0f, radius.toFloat())
            } else {
                animator = ViewAnimationUtils.createCircularReveal(
                        searchBar, coordinates[0], coordinates[1], radius.toFloat(), 0f)
            }
            animator.duration = duration
            animator.interpolator = interpolator
            return animator
        }
    }
}
