/*
 * Limits how many times a routine runs by keeping a per-item counter in SharedPreferences.
 * runNumTimes raises the counter and reports true while it is below the maximum; reset sets it
 * back to zero.
 */
package com.alrenex.etils

import android.content.SharedPreferences

import com.alrenex.etils.extensions.setInt

object OnboardingCounterEtil {

  class OnboardingCounterItem(val uniquePrefKey: String, val maxNumTimes: Int)

  fun runNumTimes(sharedPreferences: SharedPreferences, item: OnboardingCounterItem, callback: OnboardingCounterCallback) {
    val numTimes = sharedPreferences.getInt(item.uniquePrefKey, 0)
    /**
     * With maxNumTimes 3, calls report true, true, true, then false; a maximum of zero or less
     * never runs.
     */
    if (numTimes < item.maxNumTimes) {
      sharedPreferences.setInt(item.uniquePrefKey, numTimes + 1)
      callback.invoke(true)
    } else {
      callback.invoke(false)
    }
  }

  fun reset(sharedPreferences: SharedPreferences, item: OnboardingCounterItem) {
    sharedPreferences.setInt(item.uniquePrefKey, 0)
  }

  fun interface OnboardingCounterCallback {
    /**
     * @param shouldRun whether the user should go through the onboarding routine now or not
     */
    operator fun invoke(shouldRun: Boolean)
  }
}
