/*
 * Wraps the two Vibrator APIs so callers can ask for a one-shot buzz on both old and new API
 * levels.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

/** Short haptic ticks through the Vibrator (needs android.permission.VIBRATE). */
object VibrationEtil {

  fun vibrate(context: Context, durationMillis: Int, amplitude: Int = VibrationEffect.DEFAULT_AMPLITUDE) {
    // Returns quietly when the service is missing or the device has no vibrator.
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (!vibrator.hasVibrator()) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(durationMillis.toLong(), amplitude))
    } else {
      @Suppress("DEPRECATION") vibrator.vibrate(durationMillis.toLong())
    }
  }

  /**
   * A 1 ms tick at the default amplitude.
   */
  fun vibrate(view: View) = vibrate(view.context, 1)
}
