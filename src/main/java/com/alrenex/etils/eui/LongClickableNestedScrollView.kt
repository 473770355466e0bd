/*
 * Scroll view that calls a long-click listener when a press stays nearly still and is lifted after
 * more than 500 ms. Every touch event, including those seen in onInterceptTouchEvent, goes to an
 * inner tracker that records where and when the press started and scrolls the view by each
 * vertical move.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.alrenex.etils.etil.dpToPx
import kotlin.math.abs

class LongClickableNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
  /**
   * This can be set directly or through setCustomLongClickListener; while it is null, a qualifying
   * press does nothing.
   */
  var longClickListener: View.OnLongClickListener? = null
  private val touchListener = CustomTouchListener()

  fun setCustomLongClickListener(longClickListener: View.OnLongClickListener) {
    this.longClickListener = longClickListener
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    onTouchEvent(ev)
    return super.onInterceptTouchEvent(ev)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    touchListener.onTouch(this, ev)
    return super.onTouchEvent(ev)
  }

  inner class CustomTouchListener : OnTouchListener {
    private var startY = 0f
    private var lastY = 0f
    private var isLongClick = true
    /**
     * Cleared once the listener fires, so it fires at most once per press; ACTION_DOWN sets it
     * again.
     */
    private var isActive = true
    private var startTimeMillis: Long = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          startY = event.rawY
          lastY = event.rawY
          startTimeMillis = System.currentTimeMillis()
          isLongClick = true
          isActive = true
        }
        MotionEvent.ACTION_MOVE -> {
          // delta is taken from the previous event and drives scrolling, while the cancel check
          // below uses the total distance from the press start.
          val delta = event.rawY - lastY
          lastY = event.rawY
          // Moving more than a small distance cancels the long click
          if (abs(lastY - startY) > 10.dpToPx) {
            isLongClick = false
          }
          scrollBy(0, delta.toInt())
        }
        MotionEvent.ACTION_UP -> {
          val executionTimeMillis = System.currentTimeMillis() - startTimeMillis
          // For example, a press lifted after 600 ms that moved 4 dp fires the listener, but one
          // lifted after 400 ms does not.
          if (isActive && isLongClick && executionTimeMillis > 500) {
            longClickListener?.onLongClick(v)
            isActive = false
          }
        }
        MotionEvent.ACTION_CANCEL -> {
        }
        else -> return false
      }
      return true
    }
  }
}
