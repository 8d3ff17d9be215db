/*
 * Adds a draggable handle and an optional text bubble, laid out beside a RecyclerView. Data flows
 * both ways: a scroll listener moves the handle when the list scrolls, and dragging the handle
 * scrolls the list to the same proportion and sets the bubble text from the adapter. The handle's
 * selected state stops scroll callbacks from moving the handle while a finger holds it.
 * setRecyclerView and inflateLayout must both run before any touch or scroll event, because
 * handleView and recyclerView are dereferenced with !!. The adapter must implement
 * BubbleTextGetter whenever a bubble exists.
 */
package com.dortavia.main.screen.network.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout that contains fast scroller handle and bubble
 */
class RecyclerViewFastScroller : LinearLayout {
  private var bubbleView: TextView? = null

  private var handleView: View? = null

  private var recyclerView: RecyclerView? = null

  /**
   * Height last reported to onSizeChanged, in pixels. Handle and bubble positions are clamped to
   * the range 0..height.
   */
  private var height: Int = 0

  /**
   * The fade currently running, if any. It is cancelled before a new one starts, and hideBubble's
   * listener resets it to null.
   */
  private var bubbleAnimator: ObjectAnimator? = null

  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      updateHandleFromScroll()
    }
  }

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    initView()
  }

  private fun initView() {
    orientation = HORIZONTAL
    // Lets children draw outside their own bounds.
    clipChildren = false
  }

  /**
   * The bubble is optional, since findViewById may return null. It starts invisible so that it
   * appears only while dragging. The handle is required.
   */
  fun inflateLayout(layoutId: Int, bubbleViewId: Int, handleViewId: Int) {
    LayoutInflater.from(context).inflate(layoutId, this, true)

    bubbleView = findViewById(bubbleViewId)
    if (bubbleView != null) {
      bubbleView!!.visibility = View.INVISIBLE
    }
    handleView = findViewById(handleViewId)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    height = h
    updateHandleFromScroll()
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        // Ignore touches left of the handle
        if (event.x < handleView!!.x - ViewCompat.getPaddingStart(handleView!!)) {
          return false
        }
        // Cancelling a running fade-out fires onAnimationCancel, which sets the bubble INVISIBLE.
        // The check below then fades it in again from alpha 0.
        bubbleAnimator?.cancel()
        // While the handle is selected, updateHandleFromScroll leaves it alone, so list scrolls
        // caused by the drag do not fight the finger.
        handleView!!.isSelected = true

        if (bubbleView != null && bubbleView!!.visibility == View.INVISIBLE) {
          showBubble()
        }

        val y = event.y
        setBubbleAndHandlePosition(y)
        setRecyclerViewPosition(y)
        return true
      }
      MotionEvent.ACTION_MOVE -> {
        val y = event.y
        setBubbleAndHandlePosition(y)
        setRecyclerViewPosition(y)
        return true
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        handleView!!.isSelected = false
        hideBubble()
        return true
      }
      else -> return super.onTouchEvent(event)
    }
  }

  fun setRecyclerView(recyclerView: RecyclerView) {
    // The identity check stops the same listener from being added twice. The old list's listener
    // is removed so that only one list drives the handle.
    if (this.recyclerView !== recyclerView) {
      this.recyclerView?.removeOnScrollListener(scrollListener)
      this.recyclerView = recyclerView
      this.recyclerView?.addOnScrollListener(scrollListener)
    }
  }

  protected override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // After reattachment, setRecyclerView must be called again before the handle follows
    // scrolling.
    recyclerView?.removeOnScrollListener(scrollListener)
    recyclerView = null
  }

  private fun setRecyclerViewPosition(y: Float) {
    if (recyclerView != null) {
      val itemCount = recyclerView!!.adapter!!.itemCount

      val proportion: Float
      if (handleView!!.y == 0f) {
        proportion = 0f
      } else if (handleView!!.y + handleView!!.height >= height - 5) {
        // Handle is at the bottom: jump to the last item
        proportion = 1f
      } else {
        // For example, y = 300 with height 1000 gives 0.3. With 50 items that is position 15. A
        // proportion of 1 gives 50, which the clamp lowers to 49.
        proportion = y / height.toFloat()
      }
      // With zero items the range is 0..-1, and clamp returns 0.
      val targetPos = clamp(0, itemCount - 1, (proportion * itemCount.toFloat()).toInt())
      val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
      layoutManager.scrollToPositionWithOffset(targetPos, 0)

      if (bubbleView != null) {
        // Throws ClassCastException if the adapter lacks BubbleTextGetter. A null text clears the
        // bubble.
        val getter = recyclerView!!.adapter as BubbleTextGetter
        bubbleView!!.text = getter.getBubbleText(targetPos)
      }
    }
  }

  private fun updateHandleFromScroll() {
    if (bubbleView != null && !handleView!!.isSelected) {
      val verticalScrollOffset = recyclerView!!.computeVerticalScrollOffset().toFloat()
      val verticalScrollRange = recyclerView!!.computeVerticalScrollRange().toFloat()
      // For example, offset 500, range 3000 and height 1000 give 500 / 2000 = 0.25, so the handle
      // is centred at y = 250.
      val proportion = verticalScrollOffset / (verticalScrollRange - height)
      val finalY = height * proportion
      setBubbleAndHandlePosition(finalY)
    }
  }

  private fun setBubbleAndHandlePosition(y: Float) {
    val handleHeight = handleView!!.height
    // Centres the handle on y. For example, height 1000, a 100 px handle and y = 20 give -30,
    // clamped to 0.
    handleView!!.y = clamp(0, height - handleHeight, (y - handleHeight / 2).toInt()).toFloat()

    if (bubbleView != null) {
      val bubbleHeight = bubbleView!!.height
      // The bubble's bottom sits at y, and it stays at least half a handle height above the bottom
      // edge.
      bubbleView!!.y = clamp(0, height - bubbleHeight - handleHeight / 2,
          (y - bubbleHeight).toInt()).toFloat()
    }
  }

  @SuppressLint("ObjectAnimatorBinding")
  private fun showBubble() {
    if (bubbleView != null) {
      bubbleView!!.visibility = View.VISIBLE
      bubbleAnimator?.cancel()
      bubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f)
          .setDuration(150)
      bubbleAnimator!!.start()
    }
  }

  @SuppressLint("ObjectAnimatorBinding")
  private fun hideBubble() {
    if (bubbleView != null) {
      bubbleAnimator?.cancel()
      bubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1f, 0f)
          .setDuration(150)
      bubbleAnimator!!.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          bubbleView?.visibility = View.INVISIBLE
          bubbleAnimator = null
        }

        override fun onAnimationCancel(animation: Animator) {
          bubbleView?.visibility = View.INVISIBLE
          bubbleAnimator = null
        }
      })
      bubbleAnimator!!.start()
    }
  }

  interface BubbleTextGetter {
    fun getBubbleText(position: Int): String?
  }

  companion object {

    /**
     * If max is below min, min wins.
     */
    fun clamp(min: Int, max: Int, value: Int): Int {
      return Math.max(min, Math.min(value, max))
    }
  }
}
