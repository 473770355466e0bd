// Stand-in for Firebase Analytics (analytics service): logs the events it is given.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

  fun logEvent(name: String, params: Bundle?) {
    Log.i("FirebaseAnalytics", "logEvent $name $params")
  }

  companion object {
    private val theInstance by lazy { FirebaseAnalytics() }

    @JvmStatic
    fun getInstance(context: Context): FirebaseAnalytics = theInstance
  }
}
