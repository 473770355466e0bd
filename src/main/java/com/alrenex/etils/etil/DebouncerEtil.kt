package com.alrenex.etils.etil

import android.os.Handler
import android.os.Looper

/**
 * Runs only the last action handed to [debounce] once no new one has arrived for the given duration.
 */
class DebouncerEtil {

	val DEFAULT_DEBOUNCE_DURATION: Long = 1000
	val handler: Handler = Handler(Looper.getMainLooper())
	lateinit var action: () -> Unit
	/**
	 * One shared Runnable lets removeCallbacks cancel it; it reads action when it runs, so it
	 * always runs the latest action.
	 */
	val runnable = Runnable { action() }

	/**
	 * A call made before the delay ends cancels the earlier action; only the latest one runs.
	 */
	fun debounce(duration: Long = DEFAULT_DEBOUNCE_DURATION, action: () -> Unit) {
		this.action = action
		clearAllCallbacks()
		handler.postDelayed(runnable, duration)
	}

	/**
	 * Cancels the pending action, if any.
	 */
	fun clearAllCallbacks() {
		handler.removeCallbacks(runnable)
	}
}
