package com.alrenex.threethings

import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.getLongDebugString
import com.alrenex.threethings.util.AuthUtil
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import timber.log.Timber

// FS == Firestore
class InboxTodoFS constructor() {

  /**
   * Set either by the secondary constructor or by Firestore mapping from the stored id field;
   * reading it before either has happened throws UninitializedPropertyAccessException.
   */
  lateinit var id: String
  var todoText: String = ""
  var ymd: String = ""
  /**
   * Without these annotations, Firestore's bean mapping would store the Kotlin isCompleted getter
   * under "completed", and queries or updates using FIELD_IS_COMPLETED would miss it.
   */
  @get:PropertyName(FIELD_IS_COMPLETED)
  @set:PropertyName(FIELD_IS_COMPLETED)
  var isCompleted: Boolean = false
  /**
   * Both live queries order by this field, and Firestore leaves out documents that lack an ordered
   * field, so records without it never reach those callbacks.
   */
  var createdAtMillis: Long? = null
  var completedAtMillis: Long? = null
    /**
     * The setter is private and nothing here assigns it, so any value comes from the stored
     * document.
     */
    private set

  constructor(
    id: String,
    todoText: String
  ) : this() {
    this.id = id
    this.userEmail = AuthUtil.getUserEmail()
    this.todoText = todoText
    this.createdAtMillis = System.currentTimeMillis()
  }

  /**
   * Declared after the constructor but still assigned in it, because the body runs only after
   * delegating to this(), by which point property initializers have run.
   */
  lateinit var userEmail: String

  companion object {

    const val INBOX_TODO_COLLECTION = "inbox_todo"

    /**
     * Each FIELD_ constant must equal the stored property name, or whereEqualTo, orderBy and
     * update maps silently target another field.
     */
    const val FIELD_USER_EMAIL = "userEmail"
    const val FIELD_ID = "id"
    const val FIELD_TODO_TEXT = "todoText"
    const val FIELD_YMD = "ymd"
    const val FIELD_IS_COMPLETED = "isCompleted"
    const val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    const val FIELD_COMPLETED_AT_MILLIS = "completedAtMillis"

    fun createNewFirestore(newTodoText: String) {
      // document() with no path makes an auto-id reference locally; copying ref.id into the object
      // keeps the stored id field equal to the document id, which queryOnce, updateFields,
      // deleteFirestore and setYmdToEmpty look documents up by.
      val ref = Firebase.firestore.collection(INBOX_TODO_COLLECTION).document()
      ref
        .set(InboxTodoFS(ref.id, newTodoText))
        .addOnCompleteListener { task ->
          val hasError = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to create new inbox todo with text: $newTodoText"); if (hasError) return@addOnCompleteListener
          // The error handler returns true on failure, which ends the callback before this success
          // log.
          Timber.d("Successfully created new inbox todo with text: $newTodoText")
        }
    }

    // For both completed and uncompleted days todo's
    fun queryContinuouslyForDay(
      ymd: String,
      callback: (inboxTodoFSs: List<InboxTodoFS>) -> Unit
    ): ListenerRegistration {
      // Two equality filters plus orderBy on a different field generally needs a composite index
      // in Firestore; the returned registration keeps delivering snapshots until the caller
      // removes it.
      return Firebase.firestore
        .collection(INBOX_TODO_COLLECTION)
        .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
        .whereEqualTo(FIELD_YMD, ymd)
        .orderBy(FIELD_CREATED_AT_MILLIS, Query.Direction.DESCENDING)
        .addSnapshotListener { value, e ->
          val hasException = FirebaseEtil.handleFirebaseFirestoreException(e, "Failed to query continuously for day $ymd"); if (hasException) return@addSnapshotListener

          // A missing snapshot without an exception is logged and skipped, so the callback is not
          // called with an empty list.
          if (value == null) {
            Timber.e("value is null")
            return@addSnapshotListener
          }

          val inboxTodoFSs = value.toObjects(InboxTodoFS::class.java)

          Timber.d("${inboxTodoFSs.map { it.ymd + "|" + it.todoText }}")
          callback(inboxTodoFSs)
        }
    }

    fun queryContinuouslyForInbox(
      callback: (inboxTodoFSs: List<InboxTodoFS>) -> Unit
    ): ListenerRegistration {
      return Firebase.firestore
        .collection(INBOX_TODO_COLLECTION)
        .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
        .whereEqualTo(FIELD_YMD, "")
        .orderBy(FIELD_CREATED_AT_MILLIS, Query.Direction.DESCENDING)
        .addSnapshotListener { value, e ->
          val hasException = FirebaseEtil.handleFirebaseFirestoreException(e, "Failed to query continuously for inbox todos"); if (hasException) return@addSnapshotListener

          Timber.d("Successful new snapshot in query continuously for inbox todos")

          // Unlike the day query, a null snapshot here is skipped without a log.
          if (value != null) {
            val inboxTodoFSs = value.toObjects(InboxTodoFS::class.java)
            callback(inboxTodoFSs)
          }
        }
    }

    fun queryOnce(
      inboxTodoId: String,
      callback: (inboxTodoFS: InboxTodoFS) -> Unit
    ) {
      // One-shot read: the callback runs at most once and never on error.
      Firebase.firestore
        .collection(INBOX_TODO_COLLECTION)
        .document(inboxTodoId)
        .get()
        .addOnCompleteListener { task ->
          val hasError = FirebaseEtil.handleFirestoreErrorDocumentSnapshot(task, "Failed to get once inbox todo with id=$inboxTodoId"); if (hasError) return@addOnCompleteListener

          Timber.d("Successfully got once inbox todo with id=$inboxTodoId")
          val result = task.result
          // A document deleted meanwhile has no object: there is nothing to call back with
          val inboxTodoFS = result.toObject(InboxTodoFS::class.java) ?: return@addOnCompleteListener
          callback(inboxTodoFS)
        }
    }

    fun updateField(
      inboxTodoId: String,
      field: String,
      value: Any
    ) {
      updateFields(inboxTodoId, mapOf(field to value))
    }

    fun updateFields(
      inboxTodoId: String,
      updateMap: Map<String, Any?>
    ) {
      // Firestore update fails when the document does not exist; that failure is only logged
      // through the handler.
      Firebase.firestore
        .collection(INBOX_TODO_COLLECTION)
        .document(inboxTodoId)
        .update(updateMap)
        .addOnCompleteListener { task ->
          val hasError = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update field for inbox todo $inboxTodoId ${getLongDebugString(updateMap)}"); if (hasError) return@addOnCompleteListener
          Timber.d("Successfully updated field for inbox todo $inboxTodoId ${getLongDebugString(updateMap)}")
        }
    }

    fun deleteFirestore(inboxTodoId: String) {
      // Deleting a document that is already gone still completes as success in Firestore.
      Firebase.firestore
        .collection(INBOX_TODO_COLLECTION)
        .document(inboxTodoId)
        .delete()
        .addOnCompleteListener { task ->
          val hasError = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to delete inbox todo with id $inboxTodoId"); if (hasError) return@addOnCompleteListener
          Timber.d("Successfully deleted inbox todo with id $inboxTodoId")
        }
    }

    fun setYmdToEmpty() {
      Firebase.firestore
        .collection(INBOX_TODO_COLLECTION)
        .get()
        .addOnCompleteListener { task ->
          val hasError = FirebaseEtil.handleFirestoreErrorQuerySnapshot(task, "Failed to query all"); if (hasError) return@addOnCompleteListener

          val result = task.result
          val inboxTodoFSs = result.toObjects(InboxTodoFS::class.java)
          for (inboxTodoFS in inboxTodoFSs) {
            updateField(inboxTodoFS.id, FIELD_YMD, "")
          }
        }
    }
  }
}
