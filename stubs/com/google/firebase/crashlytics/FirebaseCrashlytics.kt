// Stand-in for Firebase Crashlytics (crash reporting service): logs what it is given.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

  fun log(message: String) {
    Log.i(TAG, message)
  }

  fun recordException(throwable: Throwable) {
    Log.w(TAG, "recordException", throwable)
  }

  companion object {
    private const val TAG = "FirebaseCrashlytics"
    private val theInstance by lazy { FirebaseCrashlytics() }

    @JvmStatic
    fun getInstance(): FirebaseCrashlytics = theInstance
  }
}
