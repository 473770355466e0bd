package com.alrenex.etils.etil

import android.os.Handler
import android.os.Looper
import kotlin.math.roundToInt

/**
 * durationSeconds - int of seconds to run the loop
 * updateInterval_inSeconds - float value of how many seconds to get updates at
 * startValue & endValue - mapping values
 */
class TimerEtil(
  private val durationSeconds: Int,
  private val updateInterval_inSeconds: Float, // happens at least once at start/stop
  private val startValue: Int,
  private val endValue: Int,
  private val listener: Listener,
) {

  /**
   * Millis are derived once at construction, e.g. 3 s and 0.25 s give 3000 and 250 ms, so 12 ticks
   * before the final one.
   */
  private val durationMillis = durationSeconds * 1_000L
  private val updateInterval_inMillis = (updateInterval_inSeconds * 1_000).toLong()

  private val handler: Handler = Handler(Looper.getMainLooper())

  private var elapsedTimeMillis: Long = 0

  /**
   * Each tick maps elapsed time onto startValue..endValue and then adds one interval. The last
   * mapped tick falls short of endValue, so the else branch always reports endValue before
   * finishing.
   */
  private val runnable = object : Runnable {
    override fun run() {
      if (elapsedTimeMillis < durationMillis) {
        val currentValue = Etil.mapValue(elapsedTimeMillis, 0f, durationMillis.toFloat(), startValue, endValue)
        listener.onTimerTick(currentValue.roundToInt())
        elapsedTimeMillis += updateInterval_inMillis
        handler.postDelayed(this, updateInterval_inMillis)
      } else {
        listener.onTimerTick(endValue)
        listener.onTimerFinish()
      }
    }
  }

  init {
    // The timer starts as soon as it is constructed, and the first tick is posted to the main
    // looper.
    handler.post(runnable)
  }

  fun stop() {
    handler.removeCallbacks(runnable)
  }

  interface Listener {
    fun onTimerTick(progressValue: Int)
    fun onTimerFinish()
  }

}
