package com.alrenex.etils

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.dpToPx
import kotlin.math.abs
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Milliseconds a finger must stay down before the long-click runnable fires.
 */
private const val LONG_CLICK_THRESHOLD = 150L

class BouncyClickListenerEtil(
  context: Context,
  private val clickListener: BouncyClickListenerEtil.ClickListener? = null,
  private val longClickListener: BouncyClickListenerEtil.LongClickListener? = null,
  private val coordinateClickListener: BouncyClickListenerEtil.CoordinateClickListener? = null
) : View.OnTouchListener {

  private lateinit var view: View
  private val pressSpringAnimation: SpringAnimation
  private val tempRect = Rect()
  private var longClickHasRun = false
  private var shouldExecuteOnClick = true
  private var shouldExecuteOnLongClick = false
  private var startRawX = 0F
  private var startRawY = 0F

  /**
   * Spring values run on a 0..100 scale; scale is value / 100, so 100 means normal size.
   */
  private val ANIMATION_START_VALUE = 100F
  init {
    // TODO: Expire these SpringAnimations probably to save space
    pressSpringAnimation = SpringAnimation(FloatValueHolder(ANIMATION_START_VALUE))
    pressSpringAnimation.spring = SpringForce()
        .apply {
          stiffness = 900F
          dampingRatio = 0.5F
        }
    pressSpringAnimation.addUpdateListener { animation, value, velocity ->
      view.scaleX = value / ANIMATION_START_VALUE
      view.scaleY = value / ANIMATION_START_VALUE
    }
    // The long click is delivered when the press-up spring settles, not when the timer fires, so
    // the bounce finishes first.
    pressSpringAnimation.addEndListener { animation, canceled, value, velocity ->
      if (shouldExecuteOnLongClick) {
        longClickListener?.onLongClick(view)
        VibrationEtil.vibrate(context, 2)
        shouldExecuteOnLongClick = false
        shouldExecuteOnClick = false
      }
      longClickHasRun = false
    }
  }

  interface ClickListener {
    fun onClick(v: View)
  }

  interface LongClickListener {
    fun onLongClick(v: View)
  }

  interface CoordinateClickListener {
    fun onCoordinateClick(v: View, x: Float, y: Float)
  }

  private val handler = Handler(Looper.getMainLooper())

  /**
   * Runs only after LONG_CLICK_THRESHOLD with no UP, CANCEL or out-of-bounds MOVE, since each of
   * those removes it.
   */
  private val longClickRunnable = Runnable {
    longClickHasRun = true

    if (longClickListener != null) {
      animatePressUp()
    }

    shouldExecuteOnLongClick = true
  }

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    // The listener keeps the last touched view; attaching one instance to several views makes the
    // spring scale whichever was touched last.
    this.view = v
    val point = Point(event.x.roundToInt(), event.y.roundToInt())

    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        shouldExecuteOnClick = true
        shouldExecuteOnLongClick = false
        animatePressDown()
        // Bounds are in view-local coordinates, matching event.x/event.y, sampled at touch-down
        // size.
        tempRect.set(0, 0, v.width, v.height)
        if (longClickListener != null) {
          handler.postDelayed(longClickRunnable, LONG_CLICK_THRESHOLD)
        }

        startRawX = event.rawX
        startRawY = event.rawY
      }
      MotionEvent.ACTION_CANCEL -> {
        handler.removeCallbacks(longClickRunnable)
        animatePressUp()
      }
      MotionEvent.ACTION_UP -> {

        VibrationEtil.vibrate(v.context, 1, 200)

        animatePressUp()
        handler.removeCallbacks(longClickRunnable)

        // Only x is checked against the view; a finger lifted below or above still counts if it
        // moved less than 10 dp.
        val inView = event.x > 0F && event.x < view.width
        // Check that they have only moved their finger by 10 dp
        val hasStayedWithinThreshold = abs(startRawX - event.rawX) < 10.dpToPx &&
            abs(startRawY - event.rawY) < 10.dpToPx
        // Consider: a quick tap that has their finger up in an x where is technically "cancel"

        if (inView && hasStayedWithinThreshold) {
          // A long click that has fired suppresses the click for this press.
          if (shouldExecuteOnLongClick) {
            // Do nothing
          } else if (shouldExecuteOnClick) {
            clickListener?.onClick(view)
            coordinateClickListener?.onCoordinateClick(view, event.x, event.y)
          }
        }
      }
      MotionEvent.ACTION_MOVE -> {
        // Returning false once the long click has run or the finger leaves the view lets the event
        // pass to other handlers.
        if (!isWithinBounds(point) || longClickHasRun) {
          animatePressUp()
          handler.removeCallbacks(longClickRunnable)
          return false
        } else {
          animatePressDown()
        }
      }
    }
    return true
  }

  private fun isWithinBounds(point: Point): Boolean {
    return tempRect.contains(point.x, point.y)
  }

  private fun animatePressDown() {
    val elevationDp = 6F
    val maxedSideLength = view.width.coerceAtLeast(view.height)
    // Shrink so the longest side loses about 6 dp: e.g. a 200 px side with 6 dp = 18 px gives
    // 18/200 = 0.09, so newScale = 91 and scale 0.91.
    val relativeScale = elevationDp.dpToPx / maxedSideLength.toFloat()
    val newScale = ANIMATION_START_VALUE - (relativeScale * 100)

    pressSpringAnimation.animateToFinalPosition(newScale)
    // At this point the view scale radically changes but I don't think that's noticeable when it's held down
  }

  private fun animatePressUp() {
    pressSpringAnimation.animateToFinalPosition(ANIMATION_START_VALUE)
    // At this point, it should change from radical size to just normal - also noticeable when it isn't held down xD
  }

  companion object {
    const val DEBUG = false
  }

}

/*
 * Extension functions that attach a BouncyClickListenerEtil touch listener to a View, adapting
 * plain lambdas or listener interfaces into its ClickListener, LongClickListener or
 * CoordinateClickListener callbacks. Every setter replaces the view's existing touch listener, so
 * the last one called wins. The optional wobble runs a posted three-step rotation alongside the
 * callback, not before it.
 */

fun View.setBouncyClickListener(clickListener: View.OnClickListener?) {
  // Adapts a platform OnClickListener to the lambda form with wobble off; even a null listener
  // yields a non-null lambda that does nothing, so the bouncy touch listener is still installed.
  setBouncyClickListener(false) { clickListener?.onClick(it) }
}

fun View.setBouncyClickListener(shouldWobble: Boolean = false, clickListener: ((View) -> Unit)?) {
  // The same lambda is also registered as the regular click listener; passing null clears it.
  setOnClickListener(clickListener?.let { listener -> View.OnClickListener { listener(it) } })
  setOnTouchListener(
      if (clickListener == null) View.OnTouchListener { _, _ -> false } else {
        BouncyClickListenerEtil(context, object : BouncyClickListenerEtil.ClickListener {
          override fun onClick(v: View) {
            if (shouldWobble) {
              // Posted to the view's queue, the rotation goes to 10, then -10, then back to 0
              // degrees at 60 ms each, about 180 ms in all, while the click callback below runs
              // right away without waiting.
              v.post {
                v.animate()
                    .rotation(10f)
                    .setDuration(60L)
                    .withEndAction {
                      v.animate()
                          .rotation(-10f)
                          .setDuration(60L)
                          .withEndAction {
                            v.animate()
                                .rotation(0f)
                                .setDuration(60L)
                          }
                    }
              }
            }
            Timber.d("onClick received")
            clickListener.invoke(v)
          }
        })
      }
  )
}

fun View.setBouncyClickListener(
    shouldWobble: Boolean = false,
    clickListener: ((View) -> Unit)?,
    longClickListener: ((View) -> Unit)?
) {
  // Unlike the two-argument overload, no regular OnClickListener is set here; both callbacks
  // arrive only through the touch listener, and null lambdas are skipped at call time.
  setOnTouchListener(
      BouncyClickListenerEtil(
          context, object : BouncyClickListenerEtil.ClickListener {
            override fun onClick(v: View) {
              if (shouldWobble) {
                v.post {
                  v.animate()
                      .rotation(10f)
                      .setDuration(60L)
                      .withEndAction {
                        v.animate()
                            .rotation(-10f)
                            .setDuration(60L)
                            .withEndAction {
                              v.animate()
                                  .rotation(0f)
                                  .setDuration(60L)
                            }
                      }
                }
              }
              clickListener?.invoke(v)
            }
          },
          object : BouncyClickListenerEtil.LongClickListener {
            override fun onLongClick(v: View) {
              // Long presses get the same 180 ms wobble as clicks.
              if (shouldWobble) {
                v.post {
                  v.animate()
                      .rotation(10f)
                      .setDuration(60L)
                      .withEndAction {
                        v.animate()
                            .rotation(-10f)
                            .setDuration(60L)
                            .withEndAction {
                              v.animate()
                                  .rotation(0f)
                                  .setDuration(60L)
                            }
                      }
                }
              }
              longClickListener?.invoke(v)
            }
          }
      )
  )
}

fun View.setBouncyLongClickListener(longClickListener: (View) -> Unit) {
  setOnTouchListener(
      BouncyClickListenerEtil(context, null, object : BouncyClickListenerEtil.LongClickListener {
        override fun onLongClick(v: View) {
          longClickListener.invoke(v)
        }
      })
  )
}

/**
 * This will get the coordinates that were clicked.
 */
fun View.setCoordinateBouncyClickListener(coordinateClickListener: BouncyClickListenerEtil.CoordinateClickListener) {
  // The method reference turns the interface into a lambda, which the overload below wraps back
  // into a CoordinateClickListener.
  setCoordinateBouncyClickListener(coordinateClickListener::onCoordinateClick)
}

fun View.setCoordinateBouncyClickListener(coordinateClickListener: (View, Float, Float) -> Unit) {
  setOnTouchListener(
      BouncyClickListenerEtil(context, coordinateClickListener = object : BouncyClickListenerEtil.CoordinateClickListener {
        override fun onCoordinateClick(v: View, x: Float, y: Float) {
          coordinateClickListener.invoke(v, x, y)
        }
      })
  )
}
