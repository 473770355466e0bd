package com.alrenex.etils.etil

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

class UserAgeEtil(
  private val sharedPreferences: SharedPreferences,
  private val firstLoginMillisKey: String,
) {

  /**
   * The account's age is the time since the stored first login. When the key is absent, the
   * default of 0 gives an age of decades, so the account never counts as young.
   */
  fun isLessThanDays(numDays: Int): Boolean {
    val firstLoginMillis = sharedPreferences.getLong(firstLoginMillisKey, 0)
    val daysSinceFirstLogin = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstLoginMillis)

    return daysSinceFirstLogin < numDays
  }

}
