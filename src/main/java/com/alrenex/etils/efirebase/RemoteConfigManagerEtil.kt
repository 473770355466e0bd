/*
 * Sets up Firebase Remote Config each time a subclass is constructed. It stores the shared
 * FirebaseRemoteConfig in the companion, registers the subclass's params as defaults, and starts a
 * fetch-and-activate whose result is only logged. The static getters read that shared instance, so
 * they return the registered defaults until fetched values are activated. They need
 * initFirebaseRemoteConfig, which the constructor calls, to have run first, or the lateinit field
 * throws.
 */
package com.alrenex.etils.efirebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import timber.log.Timber

abstract class RemoteConfigManagerEtil {

    /**
     * Called from the base constructor, so overrides run before subclass properties are
     * initialized and must not rely on them.
     */
    abstract fun getRemoteConfigParams(): List<RemoteConfigParam<*>>

    constructor() {
        // With a one-hour minimum interval, fetches within that window are served from the cached
        // config instead of the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            // 3600 seconds in an hour
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        initFirebaseRemoteConfig()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(convertRemoteConfigsListToMap(getRemoteConfigParams()))
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("Successfully loaded Firebase Config " + task.result)
                } else {
                    Timber.e("Failed to load Firebase Config")
                }
            }
    }

    companion object {
        private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

        fun initFirebaseRemoteConfig() {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        }

        /**
         * A later param with the same key overwrites an earlier one in the map.
         */
        private fun convertRemoteConfigsListToMap(remoteConfigParamList: List<RemoteConfigParam<*>>): Map<String, Any> {
            val remoteConfigsMap = HashMap<String, Any>()
            for (remoteConfigParam in remoteConfigParamList) {
                val key = remoteConfigParam.getParamKey()
                val value = remoteConfigParam.getDefaultValue()

                remoteConfigsMap[key] = value
            }

            return remoteConfigsMap
        }

        fun getBoolean(remoteConfigParam: RemoteConfigParam<Boolean>): Boolean {
            return firebaseRemoteConfig.getBoolean(remoteConfigParam.paramKey)
        }

        fun getInteger(remoteConfigParam: RemoteConfigParam<Int>): Int {
            // The value is read as a Long and narrowed with toInt, so out-of-range values wrap,
            // e.g. 2147483648 becomes -2147483648.
            return firebaseRemoteConfig.getLong(remoteConfigParam.paramKey).toInt()
        }
    }

}
