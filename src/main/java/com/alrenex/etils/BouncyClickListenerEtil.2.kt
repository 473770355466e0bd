/*
 * Extension functions that attach a BouncyClickListenerEtil touch listener to a View, adapting
 * plain lambdas or listener interfaces into its ClickListener, LongClickListener or
 * CoordinateClickListener callbacks. Every setter replaces the view's existing touch listener, so
 * the last one called wins. The optional wobble runs a posted three-step rotation alongside the
 * callback, not before it.
 */
package com.alrenex.etils

import android.view.View
import timber.log.Timber

private const val LONG_CLICK_THRESHOLD = 150L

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
