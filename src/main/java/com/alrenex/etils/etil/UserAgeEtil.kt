package com.alrenex.etils.etil

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

class UserAgeEtil(
  private val sharedPreferences: SharedPreferences,
  private val firstLoginMillisKey: String,
) {

  /**
   * The stored value is converted to days directly and is not subtracted from the current time.
   * When the key is absent, the default of 0 gives 0 days.
   */
  fun isLessThanDays(numDays: Int): Boolean {
    val firstLoginMillis = sharedPreferences.getLong(firstLoginMillisKey, 0)
    val daysSinceFirstLogin = TimeUnit.MILLISECONDS.toDays(firstLoginMillis)

    return daysSinceFirstLogin < numDays
  }

}
