/*
 * Small Firestore helpers: one gets a fresh document id without writing anything, and the other
 * merges a map of fields into an existing document and logs the result.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.CollectionReference
import timber.log.Timber

object FirestoreEtil {

  fun generateId(collectionReference: CollectionReference): String {
    // A document() call with no path makes a random id locally.
    val docRef = collectionReference.document()
    return docRef.id
  }

  fun updateFields(collectionReference: CollectionReference, id: String, updateMap: Map<String, Any>) {
    collectionReference.document(id)
        .update(updateMap)
        .addOnCompleteListener { it ->
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update fields for id=$id")) return@addOnCompleteListener
          Timber.d("Successfully updated fields for id=$id")
        }
    }

}
