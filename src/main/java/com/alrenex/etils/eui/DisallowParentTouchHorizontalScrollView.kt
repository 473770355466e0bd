/*
 * A HorizontalScrollView that stops its parent from intercepting touches once a gesture looks
 * horizontal. Two checks feed the same call: a GestureDetector fed from both onInterceptTouchEvent
 * and onTouchEvent, and a manual comparison of total travel since the last ACTION_DOWN kept in
 * startX/startY. The manual check depends on the down event reaching onTouchEvent before any
 * moves.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.widget.HorizontalScrollView
import kotlin.math.abs
import timber.log.Timber

/**
 * This view will disallow parent touches if it sees that the MotionEvents have a bigger change in
 * horizontal distance versus vertical distance (aka it's a horizontal scroll).
 */
class DisallowParentTouchHorizontalScrollView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {
  private val gestureDetector = GestureDetector(context, object: GestureDetector.OnGestureListener {
    override fun onShowPress(e: MotionEvent) {
    }

    override fun onLongPress(e: MotionEvent) {
    }

    // Returning false keeps onInterceptTouchEvent from claiming the down event, so children still
    // receive it.
    override fun onDown(e: MotionEvent): Boolean {
      return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
      // The distances are since the previous scroll callback, not since the down, so only recent
      // movement decides.
      val isHorizontalScrolling = abs(distanceX) > abs(distanceY)
      Timber.d("onScroll isHorizontalScrolling=$isHorizontalScrolling")
      return if (isHorizontalScrolling) {
        parent.requestDisallowInterceptTouchEvent(true)
        true
      } else false
    }

    // The parent is disallowed for a fling in any direction, but only a horizontal fling is
    // reported as handled.
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
      Timber.d("onFling")
      parent.requestDisallowInterceptTouchEvent(true)
      return abs(velocityX) > abs(velocityY)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
      return false
    }
  })

  // Intercepts only when onScroll or onFling returns true.
  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    return gestureDetector.onTouchEvent(e)
  }

  var startX = 0f
  var startY = 0f
  override fun onTouchEvent(e: MotionEvent): Boolean {
    gestureDetector.onTouchEvent(e)
    val action = e.action
    Timber.d("touch event: action=${when (action) {
      ACTION_DOWN -> { "action_down" } ACTION_UP -> { "action_up" } ACTION_MOVE -> { "action_move" } ACTION_CANCEL -> { "action_cancel" } else -> { "else" }
    }}")
    when (action) {
      ACTION_DOWN -> {
        startX = e.x
        startY = e.y
      }
      ACTION_MOVE -> {
        // Example: down at (10, 50), move at (40, 60) gives dx=30, dy=10, so it counts as
        // horizontal.
        val dx = e.x - startX
        val dy = e.y - startY
        val isHorizontal = abs(dx) > abs(dy)
        Timber.d("[$isHorizontal] \uD835\uDEABX=$dx \uD835\uDEABY=$dy")
        if (isHorizontal) {
          parent.requestDisallowInterceptTouchEvent(true)
        }
      }
    }
    // The parent call still does the actual scrolling.
    return super.onTouchEvent(e)
  }
}
