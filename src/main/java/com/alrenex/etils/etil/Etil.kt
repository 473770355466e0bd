package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.Gravity
import android.widget.Toast
import com.alrenex.etils.databinding.CustomToastViewBinding
import com.alrenex.etils.extensions.layoutInflater
import timber.log.Timber
import kotlin.random.Random

object Etil {

  fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
  }

  /** A toast with the library's custom_toast_view; offsets in px. */
  fun showCustomToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT,
                      gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, xOffset: Int = 0,
                      yOffset: Int = 100.dpToPx, shouldVibrate: Boolean = false) {
    val binding = CustomToastViewBinding.inflate(context.layoutInflater)
    binding.customToastText.text = message
    @Suppress("DEPRECATION")
    Toast(context).apply {
      view = binding.root
      this.duration = duration
      setGravity(gravity, xOffset, yOffset)
    }.show()
    if (shouldVibrate) VibrationEtil.vibrate(context, 1)
  }

  /** Logs; the toast is shown only in a debug set-up (CrashEtil.init's isDebug). */
  fun logAndDebugToast(context: Context, message: String) {
    Timber.e(message)
    if (CrashEtil.isDebug) showToast(context, message)
  }

  fun dpToPx(dp: Int): Int = dp.dpToPx

  fun clamp(value: Int, min: Int, max: Int): Int = value.coerceAtMost(max).coerceAtLeast(min)

  fun clamp(value: Float, min: Float, max: Float): Float = value.coerceAtMost(max).coerceAtLeast(min)

  /** Maps value linearly from inMin..inMax onto outMin..outMax (not clamped). */
  fun mapValue(value: Number, inMin: Number, inMax: Number, outMin: Number, outMax: Number): Float {
    val fraction = (value.toFloat() - inMin.toFloat()) / (inMax.toFloat() - inMin.toFloat())
    return outMin.toFloat() + fraction * (outMax.toFloat() - outMin.toFloat())
  }

  fun mapValueClamped(value: Float, minProp: Float, maxProp: Float, minTarget: Float, maxTarget: Float): Float =
    mapValue(clamp(value, minOf(minProp, maxProp), maxOf(minProp, maxProp)), minProp, maxProp, minTarget, maxTarget)

  /** A modulo whose result has the sign of the divisor, e.g. betterMod(-90, 360) = 270. */
  fun betterMod(value: Float, divisor: Float): Float = ((value % divisor) + divisor) % divisor

  /** min and max inclusive. */
  fun getRandomNumberInRange(min: Int, max: Int): Int = Random.nextInt(min, max + 1)

  /** The (x, y) of the point at this fraction (0..1) of the path's length. */
  fun getDistanceInPathCoordinates(path: Path, fraction: Float): FloatArray {
    val measure = PathMeasure(path, false)
    val point = FloatArray(2)
    measure.getPosTan(measure.length * fraction, point, null)
    return point
  }
}
