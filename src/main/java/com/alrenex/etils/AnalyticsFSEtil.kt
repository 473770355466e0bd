package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import timber.log.Timber

class AnalyticsFSEtil {
  companion object {

    fun log(event: String) {
      // A merged set creates a missing document with a count of 1.
      FirebaseFirestore.getInstance().collection("analytics").document(event)
          .set(mapOf("count" to FieldValue.increment(1L)), SetOptions.merge())
          .addOnCompleteListener { task ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to increment count for $event")) {
              return@addOnCompleteListener
            }
            Timber.d("Successfully incremented for $event")
          }
    }

    fun fetch(event: String, callback: (Int) -> Unit) {
      FirebaseFirestore.getInstance().collection("analytics").document(event)
          .get().addOnCompleteListener { task ->
            if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(task, "Failed to fetch for $event exception ${task.exception}")) {
              return@addOnCompleteListener
            }
            val documentSnapshot = task.result!!
            if (!documentSnapshot.exists()) {
              // A missing document is created with count 0, so log() can increment it; the
              // callback is never called on this path.
              FirebaseFirestore.getInstance().collection("analytics").document(event)
                  .set(mapOf(
                      "count" to 0)
                  ).addOnCompleteListener { task ->
                    if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to create new $event with count 0")) return@addOnCompleteListener
                    Timber.d("Successfully created new $event with count initialized to 0")
                  }
              return@addOnCompleteListener
            }
            val data = documentSnapshot.data
            // A count that is not a Long is reported as -1 rather than failing.
            val countFromFirestore: Long = data?.get("count") as? Long ?: -1
            Timber.d("Successfully fetched $event with count: $countFromFirestore")
            callback(countFromFirestore.toInt())
          }
    }
  }
}
