/*
 * Centers the card nearest the middle of a RecyclerView and reports its adapter position through
 * onSnapPositionChanged. A custom scroll listener is put into the base class by reflection. It
 * records that real movement happened and, once scrolling goes idle, runs snapToCenterView, which
 * smooth-scrolls the remaining distance and reports the snapped view's position. Flings faster
 * than the view's minimum velocity go through onFling and startSnapScroll, which start a smooth
 * scroll to the target from findTargetSnapPosition and report that target at once. Attaching to a
 * view also snaps and reports once straight away.
 */
package com.a1s.naviguide.main.screen.mall.panel

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import kotlin.math.abs

/**
 * Snap helper that re-snaps once scrolling stops and reports the snapped adapter position.
 */
class CenterSnapHelper : LinearSnapHelper() {

  /**
   * Tracks whether any nonzero scroll happened since the last idle state, so that reaching idle
   * without movement, such as a tap, does not re-snap and re-report.
   */
  private val scrollListener = object : RecyclerView.OnScrollListener() {
    var scrolled = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)
      if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
        // Cleared before snapping. The smooth scroll started by snapToCenterView sets it again, so
        // the next idle pass finds zero distance and only reports the position again.
        scrolled = false
        snapToCenterView()
      }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      if (dx != 0 || dy != 0) {
        scrolled = true
      }
    }
  }

  /**
   * Receives the position of the snapped card, or of the fling target, and may be called several
   * times with the same position.
   */
  var onSnapPositionChanged: ((position: Int) -> Unit)? = null
  private var mRecyclerView: RecyclerView? = null

  init {
    // Replaces the base class's own scroll listener with the one above
    val scrollListenerField = SnapHelper::class.java.getDeclaredField("mScrollListener")
    scrollListenerField.isAccessible = true
    scrollListenerField.set(this, scrollListener)
  }

  override fun attachToRecyclerView(recyclerView: RecyclerView?) {
    super.attachToRecyclerView(recyclerView)
    // Stored after super so that snapToCenterView and onFling can reach the view; passing null
    // makes both of them return early.
    this.mRecyclerView = recyclerView
    if (recyclerView != null) {
      snapToCenterView()
    }
  }

  /**
   * LinearSnapHelper's findSnapView picks the child closest to the center, and the distance to it
   * is then scrolled off. The position is reported even when the distance is zero, so attaching
   * fires the callback too.
   */
  private fun snapToCenterView() {
    val rv = this.mRecyclerView ?: return
    val layoutManager = rv.layoutManager ?: return
    val snapView = findSnapView(layoutManager) ?: return
    val finalDxDy = calculateDistanceToFinalSnap(layoutManager, snapView)!!
    if (finalDxDy[0] != 0 || finalDxDy[1] != 0) {
      rv.smoothScrollBy(finalDxDy[0], finalDxDy[1])
    }
    val position = rv.getChildAdapterPosition(snapView)
    onSnapPositionChanged?.invoke(position)
  }

  override fun onFling(velocityX: Int, velocityY: Int): Boolean {
    val rv = this.mRecyclerView ?: return false
    val layoutManager = rv.layoutManager ?: return false
    if (rv.adapter == null) {
      return false
    }

    val minFlingVelocity = rv.minFlingVelocity
    // Either axis can qualify. With a minimum of 50 and velocityX of -120, abs gives 120 > 50, so
    // a snap scroll starts; returning true consumes the fling, so RecyclerView runs no fling of
    // its own.
    return (abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity) && startSnapScroll(layoutManager, velocityX, velocityY)
  }

  private fun startSnapScroll(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean {
    // LinearLayoutManager implements this interface, so the horizontal manager set by the
    // presenter passes this check.
    if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
      return false
    }

    val linearSmoothScroller = createScroller(layoutManager) ?: return false

    val targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY)
    if (targetPosition == RecyclerView.NO_POSITION) {
      return false
    }

    linearSmoothScroller.targetPosition = targetPosition
    layoutManager.startSmoothScroll(linearSmoothScroller)

    // The target is reported when the fling starts, before the scroll ends; the idle pass later
    // reports the final snapped card.
    if (targetPosition >= 0 && targetPosition < mRecyclerView?.adapter!!.itemCount) {
      onSnapPositionChanged?.invoke(targetPosition)
    }

    return true
  }
}
