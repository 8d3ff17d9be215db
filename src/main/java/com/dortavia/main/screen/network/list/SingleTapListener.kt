/*
 * Turns a view's raw touches into a single-tap callback. Each MotionEvent goes to a
 * GestureDetector that reports back to this listener, and onClick runs only when a tap completes.
 */
package com.dortavia.main.screen.network.list

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class SingleTapListener(
    context: Context,
    private val onClick: () -> Unit
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(context, this)

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        onClick()
        return true
    }
}
