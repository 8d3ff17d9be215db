/*
 * Makes smooth scrolls in a linear RecyclerView end with the target item centered in the list, not
 * merely brought into view.
 */
package com.a1s.naviguide.plan.view.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenteringLinearLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenteringScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenteringScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(viewStart: Int,
                                      viewEnd: Int,
                                      boxStart: Int,
                                      boxEnd: Int,
                                      snapPreference: Int): Int {
            // Returns the box center minus the view center and ignores snapPreference. A box of
            // 0..1000 and a view of 100..300 give 500 − 200 = 300, which moves the item so its
            // center lands at 500.
            return (boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2))
        }
    }
}
