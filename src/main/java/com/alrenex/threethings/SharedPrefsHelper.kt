/*
 * Computes the whole days since the timestamp stored under "user_age".
 */
package com.alrenex.threethings

import java.util.concurrent.TimeUnit

object SharedPrefsHelper {

  fun getUserAge(): Int {
    val ageMillis = ThreeThingsApplication.getSharedPreferencesLong("user_age")
    val nowMillis = System.currentTimeMillis()

    // toDays truncates, so 47 elapsed hours give 1.
    return TimeUnit.MILLISECONDS.toDays(nowMillis - ageMillis).toInt()
  }

}
