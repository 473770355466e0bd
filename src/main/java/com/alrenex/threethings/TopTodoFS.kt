package com.alrenex.threethings

import android.content.Context
import com.alrenex.etils.WidgetEtil
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.etils.etil.getLongDebugString
import com.alrenex.threethings.util.AuthUtil
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class TopTodoFS() {

  /**
   * Firestore document id; createNewFirestore also stores it in the document body, which is how
   * objects read back with toObjects get it filled.
   */
  lateinit var id: String

  lateinit var userEmail: String

  lateinit var ymd: String

  /**
   * Slot 0, 1 or 2 (TopTodoModel.FIRST to THIRD); -1 remains only when the document lacks the
   * field, and toModels_padded then never matches it.
   */
  var todoIndex: Int = -1

  var todoText: String = ""

  var completedTimeMillis: Long? = null

  /**
   * Firestore's bean mapping would store an isCompleted getter as "completed"; these annotations
   * keep the name "isCompleted", which FIELD_IS_COMPLETED queries rely on.
   */
  @get:PropertyName("isCompleted")
  @set:PropertyName("isCompleted")
  var isCompleted: Boolean = false

  var createdAtMillis: Long? = null

  fun getColor(context: Context) = FirstSecondThirdHelper.getColor(context, todoIndex)

  constructor(
    id: String,
    ymd: String,
    index: Int,
    completedTimeMillis: Long? = null,
  ) : this()  {
    this.id = id
    // Every query filters on this value, so a document is only found again under the email
    // captured when it was built.
    this.userEmail = AuthUtil.getUserEmail()
    this.ymd = ymd
    this.todoIndex = index
    this.completedTimeMillis = completedTimeMillis
  }

  companion object {
    const val COLLECTION_NAME = "top_todo"

    const val FIELD_USER_EMAIL = "userEmail"
    const val FIELD_YMD = "ymd"
    const val FIELD_TODO_INDEX = "todoIndex"
    const val FIELD_TODO_TEXT = "todoText"
    const val FIELD_IS_COMPLETED = "isCompleted"
    const val FIELD_COMPLETED_TIME_MILLIS = "completedTimeMillis"

    /**
     * The callback runs on every change until the returned registration is removed. A failed event
     * carries a null snapshot, so it skips the empty branch and reaches the FirebaseEtil check.
     */
    fun queryContinuously(
      ymd: String,
      callback: (List<TopTodoFS>) -> Unit
    ): ListenerRegistration {
      return Firebase.firestore.collection(COLLECTION_NAME)
          .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
          .whereEqualTo(FIELD_YMD, ymd)
          .addSnapshotListener { snapshot, exception ->
            if (snapshot != null && snapshot.isEmpty) {
              callback(listOf())
              return@addSnapshotListener
            }
            if (FirebaseEtil.handleFirebaseFirestoreException(
                exception,
                "Failed to query continuously for top todos ymd=$ymd"
              )
            ) {
              return@addSnapshotListener
            }
            Timber.d("Successfully queried for a snapshot of the continuous top todos")
            val todoList = snapshot!!.toObjects(TopTodoFS::class.java)
            callback(todoList)
          }
    }

    fun updateField(
      todoId: String,
      field: String,
      value: Any
    ) {
      updateField(todoId, mapOf(field to value))
    }

    /**
     * Partial update by document id: fields absent from updateMap are untouched, and Firestore
     * fails the update if the document does not exist. TodayListWidgetProvider widgets are
     * refreshed only on success.
     */
    fun updateField(
      todoId: String,
      updateMap: Map<String, Any?>
    ) {
      Firebase.firestore.collection(COLLECTION_NAME)
        .document(todoId)
        .update(updateMap)
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(
              it,
              "Failed to update ${getLongDebugString(updateMap)} for $todoId"
            )
          ) {
            return@addOnCompleteListener
          }
          Timber.d("Successfully updated ${getLongDebugString(updateMap)} for $todoId")
          WidgetEtil.updateAllWidgets(
            ThreeThingsApplication.sApplicationContext,
            TodayListWidgetProvider::class.java
          )
        }
    }

    /**
     * Gives null when nothing matches; if several documents share the slot, only the first
     * returned is used.
     */
    fun queryOnce(
      ymd: String,
      todoIndex: Int,
      callback: (TopTodoFS?) -> Unit
    ) {
      Firebase.firestore.collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
        .whereEqualTo(FIELD_YMD, ymd)
        .whereEqualTo(FIELD_TODO_INDEX, todoIndex)
        .get()
        .addOnCompleteListener {
          // A failed task has no result, so only check emptiness on success
          if (it.isSuccessful && it.result.isEmpty) {
            callback(null)
            return@addOnCompleteListener
          }
          if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(
              it,
              "Failed to query once for ymd=$ymd todoIndex=$todoIndex"
            )
          ) return@addOnCompleteListener
          Timber.d("Successfully queried once for ymd=$ymd todoIndex=$todoIndex")
          val topTodoList = it.result.toObjects(TopTodoFS::class.java)
          val firstTodo = topTodoList.firstOrNull()
          callback(firstTodo)
        }
    }

    fun queryOnce(
      ymd: String,
      callback: (List<TopTodoFS>) -> Unit
    ) {
      Firebase.firestore.collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
        .whereEqualTo(FIELD_YMD, ymd)
        .get()
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(
              it,
              "Failed to query once for ymd=$ymd"
            )
          ) return@addOnCompleteListener
          Timber.d("Successfully queried once for ymd=$ymd")
          val topTodoList = it.result.toObjects(TopTodoFS::class.java)
          callback(topTodoList)
        }
    }

    fun queryOnce(
      todoId: String,
      ymd: String,
      todoIndex: Int,
      callback: (TopTodoFS?) -> Unit
    ) {
      Firebase.firestore.collection(COLLECTION_NAME)
        .document(todoId)
        .get()
        .addOnCompleteListener {
          // A failed task has no result, so only check existence on success
          if (it.isSuccessful && !it.result.exists()) {
            callback(null)
            return@addOnCompleteListener
          }

          if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(
              it,
              "Failed to query once for ymd=$ymd todoIndex=$todoIndex"
            )
          ) return@addOnCompleteListener
          Timber.d("Successfully queried once for ymd=$ymd todoIndex=$todoIndex")
          callback(it.result.toObject(TopTodoFS::class.java))
        }
    }

    fun queryOnceForAll(
      callback: (List<TopTodoFS>?) -> Unit
    ) {
      Firebase.firestore.collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
        .whereLessThan(FIELD_YMD, DateEtil.getTodayYmd().addDays(-7))
        .get()
        .addOnCompleteListener {
          // A failed task has no result, so only check emptiness on success
          if (it.isSuccessful && it.result.isEmpty) {
            callback(null)
            return@addOnCompleteListener
          }
          if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(
              it,
              "Failed to query once for all top todos in past"
            )
          ) return@addOnCompleteListener
          Timber.d("Successfully queried once for all top todos in past")
          callback(it.result.toObjects(TopTodoFS::class.java))
        }
    }

    /**
     * Same null-on-empty rule as queryOnceForAll, but the cutoff is today itself and only
     * documents with isCompleted false are returned.
     */
    fun queryOnceForAllUncompleted(
      callback: (List<TopTodoFS>?) -> Unit
    ) {
      Firebase.firestore.collection(COLLECTION_NAME)
        .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUserEmail())
        .whereLessThan(FIELD_YMD, DateEtil.getTodayYmd())
        .whereEqualTo(FIELD_IS_COMPLETED, false)
        .get()
        .addOnCompleteListener {
          // A failed task has no result, so only check emptiness on success
          if (it.isSuccessful && it.result.isEmpty) {
            callback(null)
            return@addOnCompleteListener
          }
          if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(
              it,
              "Failed to query once for all top todos in past"
            )
          ) return@addOnCompleteListener
          Timber.d("Successfully queried once for all top todos in past")
          callback(it.result.toObjects(TopTodoFS::class.java))
        }
    }

    fun createNewFirestore(
      ymd: String,
      todoIndex: Int,
      todoText: String = "",
      isCompleted: Boolean = false,
      completedTimeMillis: Long? = null,
    ) {
      Exception().printStackTrace()
      // document() reserves an id before writing, so the same id is both the document key and the
      // id field in the body.
      val topTodoRef = Firebase.firestore.collection(COLLECTION_NAME).document()
      val topTodoFS = TopTodoFS(
        id = topTodoRef.id,
        ymd = ymd,
        index = todoIndex,
        completedTimeMillis = completedTimeMillis,
      ).apply {
        this.todoText = todoText
        this.isCompleted = isCompleted
      }
      topTodoRef.set(topTodoFS).addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(
            it,
            "Failed to save new top todo ymd=$ymd todoIndex=$todoIndex todoText=$todoText"
          )
        ) return@addOnCompleteListener
        Timber.d("Successfully saved new top todo ymd=$ymd todoIndex=$todoIndex todoText=$todoText")
      }
    }

    fun updateTodoIndices(models: List<TopTodoModel>) {
      Firebase.firestore.runBatch { batch ->
        models.forEach { model ->
          val newIndex = models.indexOf(model)
          Timber.d("model was ${model.todoIndex} now $newIndex")
          model.id?.let { modelId ->
            val topTodoRef = Firebase.firestore.collection(COLLECTION_NAME).document(modelId)
            batch.update(topTodoRef, FIELD_TODO_INDEX, newIndex)
          }
        }
      }.addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to swap todo indices")) return@addOnCompleteListener
        Timber.d("Successfully swapped todo indices")
      }
    }

  }

}

val List<TopTodoFS>.debugString: String
  get() {
    val stringBuilder = StringBuilder()
    this.forEach {
      stringBuilder.append("${it.ymd} ${it.todoText}")
    }
    return stringBuilder.toString()
  }
