/*
 * Scales a button in and out as a CoordinatorLayout behavior, depending on how much of the sibling
 * view it is anchored to is visible. Each dependency check from the layout becomes a visibility
 * test, which starts either a show or a hide animation. The two animator fields are shared state.
 * Starting one cancels the other, and each clears itself when it ends, so at most one runs at a
 * time.
 */
package com.a1s.naviguide.main.screen.mall.detail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout

class MapButtonBehavior : CoordinatorLayout.Behavior<View> {

    private var hideAnimator: AnimatorSet? = null
    private var showAnimator: AnimatorSet? = null

    /**
     * Reused across passes so each visibility check doesn't allocate a new Rect.
     */
    private var visibleRect: Rect? = null

    constructor() : super()

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Used only as a hook to re-test visibility. Returning false means the sibling never becomes a
     * registered dependency.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        updateVisibility(dependency, child)
        return false
    }

    private fun updateVisibility(view: View, button: View): Boolean {
        if (!isAnchoredTo(view, button)) return false
        if (visibleRect == null) visibleRect = Rect()
        val rect = visibleRect!!
        // Fills rect with the part of the view that is on screen, in the view's own coordinates.
        // For example, with height 400 and the top 250 px scrolled off, rect spans 250..400 with
        // height 150. That is below the half of 200, so the button hides.
        view.getLocalVisibleRect(rect)
        val halfHeight = getHalfHeight(view)
        // Show the button while at least half of the anchor view is visible
        if (halfHeight <= rect.bottom && halfHeight <= rect.height()) {
            showButton(button)
        } else {
            hideButton(button)
        }
        return true
    }

    private fun showButton(button: View) {
        // Cancelling also fires the hide listener's onAnimationEnd, which sets the button GONE.
        // The onAnimationStart below makes it visible again.
        hideAnimator?.let {
            it.cancel()
            hideAnimator = null
        }
        if (showAnimator == null) {
            showAnimator = AnimatorSet()
            // With only an end value, each animator starts from the current scale, so a show that
            // interrupts a half-finished hide grows from where the hide stopped.
            val animatorX = ObjectAnimator.ofFloat(button, View.SCALE_X, 1.0f)
            val animatorY = ObjectAnimator.ofFloat(button, View.SCALE_Y, 1.0f)
            showAnimator!!.playTogether(animatorX, animatorY)
            showAnimator!!.duration = 200L
            showAnimator!!.interpolator = AccelerateInterpolator()
            showAnimator!!.addListener(object : Animator.AnimatorListener {

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationStart(animation: Animator) {
                    button.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    showAnimator = null
                }
            })
            showAnimator!!.start()
        }
    }

    private fun hideButton(button: View) {
        showAnimator?.let {
            it.cancel()
            showAnimator = null
        }
        if (hideAnimator == null) {
            hideAnimator = AnimatorSet()
            val animatorX = ObjectAnimator.ofFloat(button, View.SCALE_X, 0.0f)
            val animatorY = ObjectAnimator.ofFloat(button, View.SCALE_Y, 0.0f)
            hideAnimator!!.playTogether(animatorX, animatorY)
            hideAnimator!!.duration = 200L
            hideAnimator!!.interpolator = DecelerateInterpolator()
            // Hide the button once the animation finishes
            hideAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    hideAnimator = null
                    button.visibility = View.GONE
                }
            })
            hideAnimator!!.start()
        }
    }

    private fun getHalfHeight(view: View): Int {
        // Truncates odd heights, so 401 gives 200.
        return (view.height / 2.0f).toInt()
    }

    private fun isAnchoredTo(view: View, button: View): Boolean {
        val layoutParams = button.layoutParams as CoordinatorLayout.LayoutParams
        return layoutParams.anchorId == view.id
    }

}
