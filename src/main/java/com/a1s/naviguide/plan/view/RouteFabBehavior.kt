/*
 * Keeps a floating action button vertically centred on a header view that moves with a bottom
 * panel, and wires the button to that panel. attachRouteFab anchors the button to the panel,
 * installs this behavior and registers a fade animation with the panel. CoordinatorLayout then
 * calls onDependentViewChanged with the anchor as the dependency whenever it changes.
 */
package com.a1s.naviguide.plan.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.a1s.naviguide.plan.view.util.Animations
import com.google.android.material.floatingactionbutton.FloatingActionButton

class RouteFabBehavior<V : FloatingActionButton>(context: Context, header: View) :
        CoordinatorLayout.Behavior<V>(context, null) {

    private var initialized = false

    private var headerY: Float = 0f
    private var bottomOffset: Float = 0f

    private var header: View? = header

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        // The y of the dependency's second child is read once, on the first call, and reused
        // afterwards. The dependency must therefore be a ViewGroup with at least two children.
        if (!initialized) {
            val params = child.layoutParams as CoordinatorLayout.LayoutParams
            headerY = (dependency as ViewGroup).getChildAt(1).y
            bottomOffset = params.bottomMargin.toFloat() / 2
            initialized = true
        }
        val header = this.header
        if (header != null) {
            // For example, a 160px header and a 56px button give 52, so the button's y is the
            // dependency's y plus 52 plus the stored child y, capped at maxY.
            val halfDifference = (header.height - child.height) / 2
            val maxY = (dependency.height - child.height - halfDifference).toFloat()
            child.y = Math.min(dependency.y + halfDifference + headerY, maxY)
            return true
        }
        return false
    }

    companion object {

        fun attachRouteFab(selectionView: SelectionHeaderView, routeFab: View) {
            // The selection view's parent must be a BottomPanelView and the button must sit in a
            // CoordinatorLayout, or these casts throw.
            val bottomPanel = selectionView.parent as BottomPanelView
            val lp = routeFab.layoutParams as CoordinatorLayout.LayoutParams
            lp.anchorId = bottomPanel.id
            lp.gravity = Gravity.END
            lp.behavior = RouteFabBehavior<FloatingActionButton>(selectionView.context, selectionView)
            val interpolator: Interpolator = LinearInterpolator()
            val animation = Animations.FadeAnimation(routeFab, 1f, 0f, 0.4f, interpolator)
            bottomPanel.addAnimator(animation)
        }
    }
}
