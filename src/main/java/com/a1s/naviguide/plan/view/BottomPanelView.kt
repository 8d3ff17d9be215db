/*
 * Hosts a vertical panel that rides on a BottomSheetBehavior inside a CoordinatorLayout and drives
 * it between hidden, collapsed and expanded. Public calls go to the inner SheetCallback, which
 * records the wanted state in panelState and posts it to the behavior on the next handler turn.
 * The behavior's callbacks write the real state back into the same fields. Slide offsets go to
 * SlideHandler, which turns them into progress values for the registered Tweenables and the
 * shadow. setLayoutParams must run before any posted state can reach a behavior.
 */
package com.a1s.naviguide.plan.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.view.util.Animations.AlphaTween
import com.a1s.naviguide.plan.view.util.Animations.Tweenable
import com.dortavia.utils.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom panel view.
 */
open class BottomPanelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Owns the shown and expanded flags and is the callback registered on the behavior.
     */
    private val sheetCallback = SheetCallback()
    private val slideHandler = SlideHandler()
    /**
     * Tweenables fed the panel's slide progress, from 0 up to 1, on every upward slide.
     */
    private val slideListeners = ArrayList<Tweenable>()

    /**
     * Null until setLayoutParams attaches the behavior, so posted state changes before then are
     * dropped.
     */
    private var sheetBehavior: BottomSheetBehavior<View>? = null

    // Can user expand the panel to its full height
    var isExpandable = true
        set(value) {
            field = value

            // Turning expansion off while expanded collapses the panel, and only if it is
            // currently shown.
            if (!value && isExpanded()) {
                sheetCallback.requestExpanded(false)
            }
        }

    /**
     * The latest requested or reported sheet state, shared by SheetCallback, isExpanded and
     * showIfNotHidden.
     */
    private var panelState = BottomSheetBehavior.STATE_HIDDEN

    private var basePeekHeight: Int = DimensionUtils.dpToPx(88f)
    private var minPeekHeight: Int = DimensionUtils.dpToPx(56f)

    // Peek height that correctly handles current inset
    private val peekHeight: Int
        get() = basePeekHeight + shadowHeight + paddingTop

    private val shadowHeight: Int
        get() {
            return DimensionUtils.dpToPx(3f)
        }

    init {
        orientation = LinearLayout.VERTICAL

        inflate(context, R.layout.view_bottom_panel, this)

        // Reads the peek sizes from XML, keeping the dp defaults when the attribute is absent.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BottomPanelView,
                defStyleAttr,
                0)

        try {
            basePeekHeight = typedArray.getDimensionPixelSize(
                    R.styleable.BottomPanelView_baseHeight,
                    basePeekHeight
            )

            minPeekHeight = typedArray.getDimensionPixelSize(
                    R.styleable.BottomPanelView_baseHeight,
                    minPeekHeight
            )

        } finally {
            // The TypedArray is recycled even if a read throws.
            typedArray.recycle()
        }

        // Inset handling is installed only when the view fits system windows, so otherwise
        // paddingTop keeps its XML value.
        if (ViewCompat.getFitsSystemWindows(this)) {
            applyWindowInsets()
        }
    }

    fun isExpanded() = panelState == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Attaching happens here because the layout params carry the behavior. The parent must be a
     * CoordinatorLayout, and any behavior already set must be a BottomSheetBehavior. A missing one
     * is created, and every attach starts the sheet hidden with this view's callback.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        if (params !is CoordinatorLayout.LayoutParams) {
            throw IllegalArgumentException("BottomPanelView must be direct child of CoordinatorLayout")
        }

        var behavior = params.behavior

        if (behavior != null && behavior !is BottomSheetBehavior<*>) {
            throw IllegalArgumentException("BottomPanelView must have BottomSheetBehavior")
        }

        if (behavior == null) {
            behavior = BottomSheetBehavior<View>()

            params.behavior = behavior
        }

        val sheetBehavior = behavior as BottomSheetBehavior<View>

        sheetBehavior.peekHeight = peekHeight

        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.setBottomSheetCallback(sheetCallback)
        this.sheetBehavior = sheetBehavior

        super.setLayoutParams(params)
    }

    @SuppressLint("NewApi")
    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(this, object : androidx.core.view.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
                // Top padding is the status-bar inset less the shadow height, so the shadow strip
                // can sit under the inset.
                setPadding(
                        paddingLeft,
                        insets.systemWindowInsetTop - shadowHeight,
                        paddingRight,
                        paddingBottom
                )

                // Peek height depends on paddingTop, so it is refreshed after each inset change.
                sheetBehavior?.peekHeight = peekHeight

                return insets
            }
        })
    }

    fun addAnimator(animator: Tweenable) {
        slideListeners.add(animator)
    }

    fun addAnimators(animators: List<Tweenable>) {
        slideListeners.addAll(animators)
    }

    /**
     * Uses the expanded flag reported by the behavior, not panelState, so a pending request is not
     * counted.
     */
    fun toggleExpanded() {
        sheetCallback.requestExpanded(!sheetCallback.isExpanded)
    }

    fun setPanelShown(shown: Boolean) {
        sheetCallback.setShownState(shown)
    }

    /**
     * Re-posts a visible state only when the panel is not hidden; an expanded panel stays
     * expanded, any other state collapses.
     */
    fun showIfNotHidden() {
        if (panelState != BottomSheetBehavior.STATE_HIDDEN) {
            setPanelShown(true)
        }
    }

    private inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback(), Runnable {

        private var shown: Boolean = false
        private var expanded: Boolean = false

        /**
         * Built with the looper of the thread that constructs the view; run() is always posted
         * here.
         */
        private val handler = Handler()

        val isExpanded: Boolean
            get() = expanded

        /**
         * Request panel in expanded(true) or collapsed(false) state.
         *
         * Request will be fulfilled only if panel is shown.
         */
        fun requestExpanded(expanded: Boolean) {
            // Requests made while hidden are ignored, and expansion is also ignored when
            // isExpandable is false.
            if (shown) {
                if (expanded) {
                    if (isExpandable) {
                        setStateAndPost(BottomSheetBehavior.STATE_EXPANDED)
                    }
                } else {
                    setStateAndPost(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }
        }

        /**
         * Show or hide panel.
         *
         * Hiding panel will switch slide state to hidden.
         *
         * Showing panel will switch slide state to collapsed or expanded, depending on which state
         * is stored.
         *
         */
        fun setShownState(shown: Boolean) {
            this.shown = shown

            if (shown) {
                // An expanded panel stays expanded on show; any other state, hidden included,
                // becomes collapsed.
                if (panelState != BottomSheetBehavior.STATE_EXPANDED) {
                    setStateAndPost(BottomSheetBehavior.STATE_COLLAPSED)

                }
            } else {
                setStateAndPost(BottomSheetBehavior.STATE_HIDDEN)
            }
        }

        /**
         * Set sheet state and post run to handler[Handler].
         *
         * A pending run is removed first, so only the latest state gets applied.
         */
        private fun setStateAndPost(state: Int) {
            // panelState changes at once, so isExpanded and showIfNotHidden see the request before
            // the behavior applies it.
            panelState = state

            handler.removeCallbacks(this)
            handler.post(this)
        }

        override fun run() {
            sheetBehavior?.let { sheetBehavior ->
                if (panelState == BottomSheetBehavior.STATE_HIDDEN) {
                    // The behavior accepts STATE_HIDDEN only when hideable, so this flag is raised
                    // just before hiding. Dragging clears it again.
                    sheetBehavior.isHideable = true
                }
                sheetBehavior.state = panelState
            }
        }

        override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // During a user drag the sheet cannot be swiped away. When expansion is off, the
                // drag is forced back to collapsed.
                sheetBehavior!!.isHideable = false

                if (!isExpandable) {
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            expanded = newState == BottomSheetBehavior.STATE_EXPANDED
            panelState = newState

            // States such as dragging or settling leave the shown flag unchanged.
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> shown = true
                BottomSheetBehavior.STATE_EXPANDED -> shown = true
                BottomSheetBehavior.STATE_HIDDEN -> shown = false
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            slideHandler.onSlide(bottomSheet, slideOffset)
        }
    }

    private inner class SlideHandler {

        private var sheetHeight: Int = 0
        private var peekHeight: Int = 0
        private var minPeekHeight: Int = 0

        lateinit var shadowAnimator: Tweenable

        fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A peekHeight of zero means the first slide has not been seen yet. Sizes and the
            // shadow tween are captured once, so later size changes are not picked up.
            if (peekHeight == 0) {
                sheetHeight = bottomSheet.height
                peekHeight = basePeekHeight
                minPeekHeight = this@BottomPanelView.minPeekHeight

                val shadowView = bottomSheet.findViewById<View>(R.id.shadow)

                shadowAnimator = AlphaTween(shadowView, 1f, 0f, LinearInterpolator())
            }

            // Negative offsets, between collapsed and hidden, are ignored.
            if (slideOffset >= 0) {
                val sheetHeight = sheetHeight
                val peekHeight = peekHeight
                val minPeekHeight = minPeekHeight

                // The offset maps linearly from peek to full height. With peek 200, sheet 1000 and
                // offset 0.5, the height is 200 + 0.5 × 800 = 600.
                val currentHeight = peekHeight + slideOffset * (sheetHeight - peekHeight)

                var slideAmount = 1.0f
                var shadowSlideAmount = 0f

                // Below the top minPeekHeight band, listeners get the height over (sheet − min),
                // so 600 / 900 ≈ 0.67 with min 100, and the shadow gets 0. Inside the band,
                // listeners get 1 and the shadow grows from 0 to 1. At full height 1000 the shadow
                // value is (1000 − 1000 + 100) / 100 = 1.
                if (currentHeight < sheetHeight - minPeekHeight) {
                    slideAmount = currentHeight / (sheetHeight - minPeekHeight)
                } else {
                    shadowSlideAmount = (currentHeight - sheetHeight + minPeekHeight) / minPeekHeight
                }

                shadowAnimator.update(shadowSlideAmount)

                for (listener in slideListeners) {
                    listener.update(slideAmount)
                }
            }
        }
    }
}
