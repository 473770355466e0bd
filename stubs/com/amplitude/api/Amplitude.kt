// Stand-in for the Amplitude analytics SDK (analytics service): logs what it is given.
package com.amplitude.api

import android.app.Application
import android.content.Context
import android.util.Log

object Amplitude {
  private val client = AmplitudeClient()

  @JvmStatic
  fun getInstance(): AmplitudeClient = client
}

class AmplitudeClient internal constructor() {
  fun initialize(context: Context, apiKey: String): AmplitudeClient = apply { Log.i(TAG, "initialize") }

  fun enableForegroundTracking(app: Application): AmplitudeClient = apply { Log.i(TAG, "enableForegroundTracking") }

  /**
   * Only writes to the log here; the Amplitude SDK queues the event and uploads it.
   */
  fun logEvent(eventType: String) {
    Log.i(TAG, "logEvent $eventType")
  }

  private companion object {
    const val TAG = "Amplitude"
  }
}
