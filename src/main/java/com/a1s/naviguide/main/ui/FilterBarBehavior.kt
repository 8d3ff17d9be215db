/*
 * Moves a view down by up to its own height as a nested child scrolls down, and back up as it
 * scrolls up. Only purely vertical nested scrolls are followed, and each pre-scroll delta is added
 * to the view's translation.
 */
package com.a1s.naviguide.main.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class FilterBarBehavior<V : View>(context: Context, attrs: AttributeSet)
    : CoordinatorLayout.Behavior<V>(context, attrs) {

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout,
                                   child: V, target: View, dx: Int, dy: Int,
                                   consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        val translationY = child.translationY + dy
        // With height 120, translation 100 and dy 50, the sum 150 is clamped to 120.
        child.translationY = Math.max(0f, Math.min(child.height.toFloat(), translationY))
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
                                     child: V, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean {
        return axes == View.SCROLL_AXIS_VERTICAL
    }


}
