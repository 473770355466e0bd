/*
 * Turns Firestore task results and listener exceptions into a yes-or-no failure answer, logging
 * each failure through CrashEtil. Every typed task entry point funnels into one private check.
 */
package com.alrenex.etils.etil

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.AggregateQuerySnapshot
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

/** Each handle* reports a failed Firestore call and returns true when there was one (the caller then stops). */
object FirebaseEtil {

  fun handleFirestoreErrorTaskVoid(task: Task<Void>, message: String, shouldShowToast: Boolean = false) =
    handleTask(task, message, shouldShowToast)

  fun handleFirestoreErrorDocumentSnapshot(task: Task<DocumentSnapshot>, message: String) = handleTask(task, message, false)

  fun handleFirestoreErrorQuerySnapshot(task: Task<QuerySnapshot>, message: String) = handleTask(task, message, false)

  fun handleFirestoreErrorTaskAggregateQuerySnapshot(task: Task<AggregateQuerySnapshot>, message: String) =
    handleTask(task, message, false)

  /**
   * A null exception means the listener call succeeded, so nothing is logged.
   */
  fun handleFirebaseFirestoreException(e: FirebaseFirestoreException?, message: String): Boolean {
    if (e == null) return false
    CrashEtil.log("$message: $e")
    return true
  }

  private fun handleTask(task: Task<*>, message: String, shouldShowToast: Boolean): Boolean {
    if (task.isSuccessful) return false
    // A task that failed without an exception was cancelled, so the message then says so, e.g.
    // "Load user: cancelled".
    val fullMessage = "$message: ${task.exception ?: "cancelled"}"
    // Only the Void variant can ask for a toast; the others pass false and just log.
    if (shouldShowToast) CrashEtil.logAndShowToast(fullMessage) else CrashEtil.log(fullMessage)
    return true
  }
}
