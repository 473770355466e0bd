/*
 * Animates the status bar colour back and forth between startColor and endColor on the main
 * thread. start posts a runnable that steps progress, blends the two colours, sets the bar and
 * reposts itself every refreshIntervalMillis. The loop continues until the activity finishes or is
 * destroyed, and calling start twice runs two loops at once.
 */
package com.alrenex.etils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alrenex.etils.etil.ColorEtil

class StatusBarStrober(
    private val activity: Activity,
    val startColor: Int,
    val endColor: Int,
    private var progressStep: Float = .05f,
    private var refreshIntervalMillis: Long = 100L
) {
  private val handler: Handler = Handler(Looper.getMainLooper())
  var progress: Float = 0f

  fun start() {
    handler.postDelayed(statusBarRunnable, refreshIntervalMillis)
  }

  private val statusBarRunnable: Runnable = Runnable { runnable() }

  private fun runnable() {
    // A finishing or destroyed activity is strobed no more, and the loop lets it go.
    if (activity.isFinishing || activity.isDestroyed) return
    progress += progressStep
    // The step flips sign only after progress passes a bound, so on that tick progress can exceed
    // 1 or drop below 0 by up to one step. For example, with a step of 0.05 it climbs from 0 to
    // about 1.05, then falls back.
    if (progress < 0 || progress > 1f) {
      progressStep = -progressStep
    }
    val intermediateColor: Int = ColorEtil.getIntermediateColor(startColor, endColor, progress)
    StatusNavigationBarEtil.setStatusBarColor(activity, intermediateColor, false)

    handler.postDelayed(statusBarRunnable, refreshIntervalMillis)
  }
}
