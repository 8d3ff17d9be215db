/*
 * Coordinator behavior that lifts the floor selector so its bottom stays a fixed margin above the
 * top of a route panel. It follows the panel's translation and never pushes the selector down.
 */
package com.a1s.naviguide.plan.view.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.view.RoutePanelView
import kotlin.math.min

class FloorSelectorBehavior(context: Context, attrs: AttributeSet?) :
        CoordinatorLayout.Behavior<View>(context, attrs) {

    private var margin = context.resources.getDimension(R.dimen.plan_floor_switcher_margin)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is RoutePanelView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val panelTop = dependency.top + dependency.translationY
        // For example, a panel top of 800, a margin of 16 and a child bottom of 820 give −36. When
        // the panel sits lower, the result is capped at 0.
        val value = min(panelTop - margin - child.bottom, 0f)
        if (child.translationY != value) {
            child.translationY = value
            return true
        }
        return false
    }
}
