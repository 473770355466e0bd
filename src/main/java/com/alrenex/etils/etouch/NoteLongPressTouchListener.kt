/*
 * Turns touches on a view into a long-press callback that carries the touch position and a
 * single-tap callback, and gives the gesture back to the parent once the finger leaves the touch
 * slop. Each event goes to the gesture detectors first, and then onTouch records the down point
 * and updates point. A long press sets isMenuOpen, which keeps the parent from taking the gesture
 * until the next ACTION_DOWN.
 */
package com.alrenex.etils.etouch

import android.content.Context
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOverlay

import com.alrenex.etils.etil.ViewEtil

import timber.log.Timber

/**
 * Reports long presses and single taps on a view, and hands the touch back to the parent
 * once the finger moves further than the touch slop.
 */
class NoteLongPressTouchListener(private val c: Context,
                                 private val view: View,
                                 private val rootViewOverlay: ViewOverlay,
                                 private val longPressThreshold: Long,
                                 onLongPressAction: (pt: PointF) -> Unit,
                                 onSingleTapUp: (e: MotionEvent) -> Boolean) : View.OnTouchListener {

  private val longPressGestureDetector: GestureDetector = GestureDetector(c, object: GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
      (view.parent as ViewGroup).requestDisallowInterceptTouchEvent(true)
      // Once this is set, moves beyond the slop no longer release the parent's intercept lock, so
      // the parent cannot take over while the menu is up.
      isMenuOpen = true
      onLongPressAction(point)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
      return onSingleTapUp.invoke(e)
    }
  })

  private fun getX(e: MotionEvent): Float {
    return ViewEtil.getViewCoordInWindow(view)[0] + e.x
  }

  private fun getY(e: MotionEvent): Float {
    return ViewEtil.getViewCoordInWindow(view)[1] + e.y
  }

  private lateinit var downPoint: PointF
  private val touchSlop: Int = ViewConfiguration.get(c).scaledTouchSlop
  private var isMenuOpen = false

  private val dragGestureDetector = GestureDetector(c, object: GestureDetector.SimpleOnGestureListener() {
  }).apply { setIsLongpressEnabled(false) }

  override fun onTouch(v: View, event: MotionEvent): Boolean {

    // The detectors get every event before the when, so ACTION_DOWN reaches them even though the
    // branch below returns early.
    longPressGestureDetector.onTouchEvent(event)
    dragGestureDetector.onTouchEvent(event)

    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        Timber.d("down")
        isMenuOpen = false // doesn't apply to new press
        // This is the window position: the view's window offset plus the local offset, e.g. a view
        // at (100, 300) with a touch at (20, 5) gives (120, 305).
        downPoint = PointF(getX(event), getY(event))
        point = downPoint
        return true
      }

      MotionEvent.ACTION_MOVE -> {
        // let the parent take the touch if the user moved beyond the touch slop
        if (Math.abs(getX(event) - downPoint.x) > touchSlop ||
            Math.abs(getY(event) - downPoint.y) > touchSlop) {
          if (!isMenuOpen) {
            (view.parent as ViewGroup).requestDisallowInterceptTouchEvent(false)
          }
          // Returning false reports that the move was not consumed here.
          return false
        } else {
          // While the finger stays within the slop, point is refreshed from raw screen
          // coordinates, so a long press reports the latest position.
          point = PointF(event.rawX, event.rawY)
          return true
        }
      }
      else -> return true
    }

  }

  /**
   * onLongPress reads this value, and every ACTION_DOWN assigns it, so it is set before a long
   * press can fire.
   */
  private lateinit var point: PointF

}
