/*
 * Two helpers that start an animation of a plain float and pass each frame's value to a callback.
 * Both return the running animation so the caller can hold it and stop it.
 */
package com.alrenex.etils.etil

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

object AnimationEtil {

  /** Animates a float from startValue to endValue; a negative duration repeats one turn a second forever. */
  fun animateValues(startValue: Float, endValue: Float, durationMs: Long, onStart: () -> Unit,
                    onUpdate: (Float) -> Unit): ValueAnimator =
    ValueAnimator.ofFloat(startValue, endValue).apply {
      // In the endless mode each 1000 ms pass runs linearly from startValue to endValue, then
      // restarts from startValue.
      if (durationMs < 0) {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
      } else {
        duration = durationMs
      }
      addUpdateListener { onUpdate(it.animatedValue as Float) }
      // onStart runs before start(), so its setup is in place before the first update.
      onStart()
      start()
    }

  fun animateValues_springAnimation(startValue: Float, endValue: Float, springForce: SpringForce,
                                    onUpdate: (Float) -> Unit, onEnd: () -> Unit): SpringAnimation =
    SpringAnimation(FloatValueHolder(startValue)).apply {
      // setFinalPosition changes and returns the caller's SpringForce itself, so that object now
      // ends at endValue.
      spring = springForce.setFinalPosition(endValue)
      addUpdateListener { _, value, _ -> onUpdate(value) }
      addEndListener { _, _, _, _ -> onEnd() }
      start()
    }
}
