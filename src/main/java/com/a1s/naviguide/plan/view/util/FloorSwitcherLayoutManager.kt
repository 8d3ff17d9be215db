/*
 * Layout manager for the floor switcher whose smooth scrolls place the target item's start edge at
 * the list's middle. These scrolls run four times slower than the default.
 */
package com.a1s.naviguide.plan.view.util

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class FloorSwitcherLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = FloorSwitcherScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class FloorSwitcherScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(viewStart: Int,
                                      viewEnd: Int,
                                      boxStart: Int,
                                      boxEnd: Int,
                                      snapPreference: Int): Int {
            // Returns the box center minus the view start. A box of 0..600 and a view starting at
            // 450 give 300 − 450 = −150.
            return boxStart + (boxEnd - boxStart) / 2 - viewStart
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // The base value is milliseconds per pixel, so multiplying it by 4 makes the scroll
            // take four times as long.
            return super.calculateSpeedPerPixel(displayMetrics) * 4f
        }
    }
}
