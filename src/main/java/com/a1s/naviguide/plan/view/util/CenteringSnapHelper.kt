/*
 * Snap helper for vertical lists that, after a fling, moves the target item so that whichever of
 * its top or bottom edges is closer to the list's middle lands on that middle. The horizontal
 * distance is always zero.
 */
package com.a1s.naviguide.plan.view.util

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import kotlin.math.abs

class CenteringSnapHelper : LinearSnapHelper() {

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return OrientationHelper.createVerticalHelper(layoutManager)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        return IntArray(2).apply {
            this[1] = distanceToAlign(layoutManager, targetView, getVerticalHelper(layoutManager))
        }
    }

    private fun distanceToAlign(layoutManager: RecyclerView.LayoutManager,
                                targetView: View,
                                helper: OrientationHelper): Int {
        val childCenter: Int
        // Despite its name, childCenter is the middle of the container. When clipping to padding
        // it is the middle of the area inside the padding; otherwise it is half of helper.end.
        childCenter = if (layoutManager.clipToPadding) {
            (helper.startAfterPadding + helper.totalSpace / 2).toInt()
        } else {
            (helper.end / 2).toInt()
        }
        val distanceStart = helper.getDecoratedStart(targetView) - childCenter
        val distanceEnd = distanceStart + helper.getDecoratedMeasurement(targetView)
        // For example, a middle of 500 and an item top at 420 with height 200 give −80 and 120, so
        // −80 is returned.
        return if (abs(distanceStart) < abs(distanceEnd)) distanceStart else distanceEnd
    }
}
