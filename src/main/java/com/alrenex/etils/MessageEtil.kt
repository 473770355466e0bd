/*
 * Models a chat message stored in the Firestore "message" collection and groups the asynchronous
 * queries that read and update it. Messages are tied to one thread by the user's email:
 * queryForUser builds a newest-first query for the caller to run, fetchUnseenCount asks the server
 * for an aggregate count, and fetchUnseenMessages downloads the unseen documents. markAllSeen
 * chains fetchUnseenMessages into one markSeen update per message through the private updateField.
 * In each listener, when the FirebaseEtil check returns true the listener returns early, so the
 * callback is not invoked.
 */
package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query
import timber.log.Timber

data class MessageEtil(
  var id: String,
  @get:PropertyName("isAuthorGod")
  var isAuthorGod: Boolean = false,
  var threadUserEmail: String,
  var text: String,
  var createdAtMillis: Long,
  @get:PropertyName("isSeen")
  var isSeen: Boolean = false,
) {

  // No-arg constructor used by Firestore when mapping documents to objects
  constructor() : this("", false, "", "", 0L, false)

  companion object {
    // These strings must match the stored field names, including the PropertyName overrides above.
    val COLLECTION_NAME = "message"
    val FIELD_IS_AUTHOR_GOD = "isAuthorGod"
    val FIELD_THREAD_USER_EMAIL = "threadUserEmail"
    val FIELD_TEXT = "text"
    val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    val FIELD_IS_SEEN = "isSeen"

    fun queryForUser(
      firestore: FirebaseFirestore,
      userEmail: String,
    ): Query {
      // Filtering on one field while ordering by another normally needs a Firestore composite
      // index.
      return firestore
        .collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_THREAD_USER_EMAIL, userEmail)
        .orderBy(FIELD_CREATED_AT_MILLIS, Query.Direction.DESCENDING)
    }

    fun fetchUnseenCount(
      firestore: FirebaseFirestore,
      userEmail: String,
      callback: (unseenMessageCount: Int) -> Unit,
    ) {
      // The count is computed on the server without downloading documents; it arrives as a Long
      // and is narrowed with toInt().
      firestore
        .collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_THREAD_USER_EMAIL, userEmail)
        .whereEqualTo(FIELD_IS_SEEN, false)
        .count()
        .get(AggregateSource.SERVER)
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskAggregateQuerySnapshot(it, "Failed to fetch unseen count for user $userEmail")) return@addOnCompleteListener
          val unseenCount = it.result.count
          Timber.d("Successfully fetched unseen count for user $userEmail: $unseenCount")
          callback(unseenCount.toInt())
        }
    }

    fun fetchUnseenMessages(
      firestore: FirebaseFirestore,
      userEmail: String,
      callback: (List<MessageEtil>) -> Unit,
    ) {
      firestore
        .collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_THREAD_USER_EMAIL, userEmail)
        .whereEqualTo(FIELD_IS_SEEN, false)
        .get()
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(it, "Failed to fetch unseen messages for user $userEmail")) return@addOnCompleteListener
          // Mapping uses the no-arg constructor, so fields missing from a document keep its
          // defaults.
          val messages = it.result.toObjects(MessageEtil::class.java)
          Timber.d("Successfully fetched unseen messages for user $userEmail: $messages")
          callback(messages)
        }
    }

    private fun updateField(
      firestore: FirebaseFirestore,
      messageId: String,
      field: String,
      value: Any,
    ) {
      // Firestore's update fails rather than creating the document when messageId does not exist;
      // failures are only logged and nothing is reported to the caller.
      firestore
        .collection(COLLECTION_NAME)
        .document(messageId)
        .update(field, value)
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update field $field with value $value")) return@addOnCompleteListener
          Timber.d("Successfully updated field $field with value $value")
        }
    }

    fun markSeen(
      firestore: FirebaseFirestore,
      messageId: String,
    ) {
      updateField(firestore, messageId, FIELD_IS_SEEN, true)
    }

    fun markAllSeen(
      firestore: FirebaseFirestore,
      userEmail: String,
    ) {
      // Each message becomes a separate, unbatched update, so three unseen messages produce three
      // writes that may succeed or fail independently; this relies on each stored id matching its
      // document ID.
      fetchUnseenMessages(firestore, userEmail) { messages ->
        messages.forEach {
          markSeen(firestore, it.id)
        }
      }
    }
  }
}
