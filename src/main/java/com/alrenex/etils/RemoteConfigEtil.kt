/*
 * Sets up Firebase Remote Config with the caller's defaults and a one-hour minimum fetch interval,
 * then fetches and activates values, logging the outcome or reporting failure through CrashEtil.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import timber.log.Timber

class RemoteConfigEtil(private val defaultsMap: Map<String, Any>) {

  fun initialize() {
    val remoteConfig = Firebase.remoteConfig
    remoteConfig.setDefaultsAsync(defaultsMap)

    // Fetch at most once per hour
    val increasedPollingFrequency = remoteConfigSettings {
      // 60 * 60 = 3600 seconds.
      minimumFetchIntervalInSeconds = 60 * 60
    }
    remoteConfig.setConfigSettingsAsync(increasedPollingFrequency)

    remoteConfig.fetchAndActivate()
      .addOnCompleteListener { task ->
        if (task.isSuccessful) {
          // This is true only when newly fetched values were activated, and false if nothing
          // changed.
          val updated = task.result
          Timber.d("Remote config params fetched and updated: $updated")
        } else {
          CrashEtil.logAndShowToast("Failed to fetch and activate remote config params")
        }

      }
  }
}
