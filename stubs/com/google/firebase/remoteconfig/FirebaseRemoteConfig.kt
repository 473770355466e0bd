// Replacement for Firebase Remote Config: in-process defaults; with no server, a fetch brings no new values.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

  private val defaults = ConcurrentHashMap<String, String>()

  fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
    this.defaults.clear()
    for ((key, value) in defaults) this.defaults[key] = value.toString()
    return Tasks.forResult(null)
  }

  /** With no server to fetch from, the fetch interval changes nothing. */
  fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

  /** Completes with false: no fetched values were activated, so the defaults stay in force. */
  fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

  fun getString(key: String): String = defaults[key] ?: ""

  fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_VALUES

  fun getLong(key: String): Long = getString(key).toLongOrNull() ?: getDouble(key).toLong()

  fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0

  companion object {
    private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
    private val theInstance by lazy { FirebaseRemoteConfig() }

    @JvmStatic
    fun getInstance(): FirebaseRemoteConfig = theInstance
  }
}
