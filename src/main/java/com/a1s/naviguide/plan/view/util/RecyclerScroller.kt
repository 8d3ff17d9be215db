/*
 * Tracks one chosen adapter position in a RecyclerView and smooth-scrolls to it. It also asks the
 * adapter to rebind the old and new items so they can show the change.
 */
package com.a1s.naviguide.plan.view.util

import androidx.recyclerview.widget.RecyclerView

class RecyclerScroller(private val recyclerView: RecyclerView) {

    /**
     * A value of −1 means no position is chosen, and any negative argument to scrollToPosition
     * resets it to −1.
     */
    var position = -1
        private set

    fun scrollToPosition(position: Int) {
        if (position >= 0) {
            val layoutManager = recyclerView.layoutManager!!
            if (layoutManager.childCount == 0) {
                // Nothing to scroll to yet, try again on the next animation frame
                layoutManager.postOnAnimation { scrollToPosition(position) }
            } else {
                updatePosition(position)
                recyclerView.smoothScrollToPosition(position)
            }
        } else {
            updatePosition(-1)
        }
    }

    private fun updatePosition(newPosition: Int) {
        val oldPosition = this.position
        // When the position is unchanged, no adapter calls are made.
        if (oldPosition == newPosition) return
        this.position = newPosition
        val adapter = recyclerView.adapter
        if (adapter != null) {
            adapter.notifyItemChanged(oldPosition)
            adapter.notifyItemChanged(position)
        }
    }
}
