package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import timber.log.Timber

/**
 * This RV will disallow parent touches if it sees that the MotionEvents have a bigger change in
 * horizontal distance versus vertical distance (aka it's a horizontal scroll).
 */
class DisallowParentTouchRecyclerView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
  private val gestureDetector = GestureDetector(context, object: GestureDetector.OnGestureListener {
    override fun onShowPress(e: MotionEvent) {
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onDown(e: MotionEvent): Boolean {
      return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
      val isHorizontalScrolling = abs(distanceX) > abs(distanceY)
      Timber.d("onScroll isHorizontalScrolling ${if (isHorizontalScrolling) "\u2705" else "\u274C"}")
      return if (isHorizontalScrolling) {
        parent.requestDisallowInterceptTouchEvent(true)
        true
      } else false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
      val isHorizontalFling = abs(velocityX) > abs(velocityY)
      Timber.d("onFling returning: $isHorizontalFling")
      // Always disallow parent touch on a fling, whatever its direction
      parent.requestDisallowInterceptTouchEvent(true)
      return isHorizontalFling
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
      return false
    }
  })

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    // The initial down event is handled here as well but not intercepted, so item views still get
    // it and their clicks and long presses work.
    if (e.action == ACTION_DOWN) {
      onTouchEvent(e)
      return false
    }
    return gestureDetector.onTouchEvent(e)
  }

  var startX = 0f
  var startY = 0f
  override fun onTouchEvent(e: MotionEvent): Boolean {
    gestureDetector.onTouchEvent(e)
    val action = e.action
    Timber.d("touch event: action=${when (action) {
      ACTION_DOWN -> { "DOWN \u2B07\uFE0F" } ACTION_UP -> { "UP \u2B06\uFE0F" } ACTION_MOVE -> { "MOVE \u27A1\uFE0F" } ACTION_CANCEL -> { "CANCEL \uD83D\uDE45\u200D" } else -> { "else" }
    }}")
    when (action) {
      ACTION_DOWN -> {
        startX = e.x
        startY = e.y
      }
      ACTION_MOVE -> {
        // The drag is judged from the ACTION_DOWN point, not the last move: from (0,0) to (5,20)
        // is vertical.
        val dx = e.x - startX
        val dy = e.y - startY
        val isHorizontal = abs(dx) > abs(dy)
        Timber.d("MOVE: [$isHorizontal] \uD835\uDEABX=$dx \uD835\uDEABY=$dy")
        if (isHorizontal) {
          parent.requestDisallowInterceptTouchEvent(true)
        } else {
          (parent as ViewGroup).onTouchEvent(e)
        }
      }
    }
    // super still runs after the parent call, so both views process the same vertical move.
    return super.onTouchEvent(e)
  }
}
