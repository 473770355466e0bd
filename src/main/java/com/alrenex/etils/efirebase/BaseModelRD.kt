/*
 * Gives Realtime Database model classes a save helper that writes the whole object under child
 * keyRD of the subclass's databaseReference, then logs and runs the callback, or reports failure.
 */
package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Exclude
import timber.log.Timber

abstract class BaseModelRD {

    @get:Exclude abstract val databaseReference: DatabaseReference
    abstract val keyRD: String

    @Exclude
    fun saveToRealtimeDatabase(onSuccessRunnable: Runnable? = null) {
        try {
            // setValue replaces everything at that child, so data stored there but missing from
            // this object is deleted.
            documentReference.setValue(this).addOnCompleteListener { it ->
                if (it.isSuccessful) {
                    Timber.d("Successfully saved key " + keyRD)
                    onSuccessRunnable?.run()
                } else {
                    CrashEtil.logAndShowToast("Failed to save key: " + keyRD)
                }
            }
        } catch (e: Exception) {
            CrashEtil.logAndShowToast("Crash while trying to save to real-time database.")
        }
    }

    @get:Exclude
    val documentReference: DatabaseReference
        get() {
            return databaseReference.child(keyRD)
        }
}
