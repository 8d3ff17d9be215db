/*
 * Detects single taps on RecyclerView rows. Each intercepted event goes to a lazily created
 * GestureDetector, and a tap-up over a child with a valid adapter position calls the callback with
 * that child view and its position.
 */
package com.dortavia.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Reports single taps on child views without consuming the touch events
internal class ItemTouchListener(

        private val onItemClick: (View, Int) -> Unit

) : RecyclerView.OnItemTouchListener {

    private var gestureDetector: GestureDetector? = null

    @Override
    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        // The detector is created on the first event because the constructor has no Context.
        if (gestureDetector == null) {
            gestureDetector = createGestureDetector(view.context)
        }

        view.findChildViewUnder(e.x, e.y)?.let {
            if (gestureDetector!!.onTouchEvent(e)) {
                val position = view.getChildAdapterPosition(it)
                // This skips children at NO_POSITION (-1), such as rows being removed or not yet
                // bound.
                if (position >= 0) {
                    onItemClick(it, position)
                }
            }
        }

        // Always returns false, so the RecyclerView keeps scrolling and the children still get
        // their events.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {}

    private fun createGestureDetector(context: Context)
            = GestureDetector(context, SingleTapListener())

    class SingleTapListener: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}
