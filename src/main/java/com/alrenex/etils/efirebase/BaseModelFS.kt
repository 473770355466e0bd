/*
 * Gives Firestore model classes shared write helpers that find their document through the
 * subclass's collectionReference and key. Each helper starts an asynchronous Firestore task. When
 * the task completes, it logs success and runs the optional callback, or reports the failure
 * through CrashEtil. The callback therefore runs later, on the main thread, after the method has
 * returned. The @Exclude markings keep these helpers and derived references out of the fields
 * Firestore serializes from the object.
 */
package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.CrashEtil
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import timber.log.Timber

abstract class BaseModelFS {

    /**
     * Serves as the document ID for saveToFirestoreWithKey, documentReference and updateFirestore,
     * but only appears in log messages for saveToFirestoreWithoutKey.
     */
    abstract val key: String
    @get:Exclude abstract val collectionReference: CollectionReference

    @Exclude
    fun saveToFirestoreWithoutKey(onSuccessRunnable: Runnable? = null) {
        try {
            // add() creates a new document with a generated ID, so two calls store two separate
            // copies. The try only catches exceptions thrown while starting the task, not failures
            // reported to the listener.
            collectionReference.add(this).addOnCompleteListener { it ->
                if (it.isSuccessful) {
                    Timber.d("Successfully saved key " + key)
                    onSuccessRunnable?.run()
                } else {
                    CrashEtil.logAndShowToast("Failed to save key: " + key)
                }
            }
        } catch (e: Exception) {
            CrashEtil.logAndShowToast("Crash while trying to save to firestore.")
        }
    }

    @Exclude
    fun saveToFirestoreWithKey(onSuccessRunnable: Runnable? = null) {
        try {
            collectionReference
                .document(key)
                .set(this, SetOptions.merge())
                .addOnCompleteListener { it ->
              if (it.isSuccessful) {
                Timber.d("Successfully saved key " + key)
                onSuccessRunnable?.run()
              } else {
                CrashEtil.logAndShowToast("Failed to save key: " + key)
              }
            }
        } catch (e: Exception) {
            CrashEtil.logAndShowToast("Crash while trying to save to firestore.")
        }
    }

    @get:Exclude
    val documentReference: DocumentReference
        get() {
            return collectionReference.document(key)
        }

    /**
     * Updates the document if it exists, otherwise creates it by merging the map.
     */
    @Exclude
    fun updateFirestore(map: Map<String, Any>, onSuccessRunnable: Runnable? = null) {
        // The document is read first because update() fails on a missing document; what the read
        // finds decides between update and merged set.
        collectionReference
            .document(key)
            .get()
            .addOnCompleteListener { getTask ->
                try {
                    // Task.getResult throws RuntimeExecutionException when the read itself failed,
                    // and the catch below reports it instead of letting it escape the listener.
                    if (getTask.result.exists()) {
                        // update() changes only the listed fields, and dotted map keys address
                        // fields inside nested maps.
                        collectionReference
                            .document(key)
                            .update(map)
                            .addOnCompleteListener { updateTask ->
                                if (updateTask.isSuccessful) {
                                    Timber.d("Successfully updated key " + key)
                                    onSuccessRunnable?.run()
                                } else {
                                    CrashEtil.logAndShowToast("Failed to update key: " + key)
                                }
                            }
                    } else {
                        // For a missing document, a merged set creates it from the map; here
                        // dotted keys become literal field names rather than nested paths.
                        collectionReference
                            .document(key)
                            .set(map, SetOptions.merge())
                            .addOnCompleteListener { it ->
                                if (it.isSuccessful) {
                                    Timber.d("Successfully saved key " + key)
                                    onSuccessRunnable?.run()
                                } else {
                                    CrashEtil.logAndShowToast("Failed to save key: " + key)
                                }
                            }
                    }
                } catch (e: FirebaseFirestoreException) {
                    CrashEtil.logAndShowToast(e)
                } catch (e: RuntimeExecutionException) {
                    CrashEtil.logAndShowToast(e)
                }
            }
    }
}
