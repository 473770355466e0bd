package com.alrenex.etils

import com.alrenex.etils.efirebase.BaseModelFS
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query

import timber.log.Timber

class InternalTodoFS() : BaseModelFS() {

  lateinit var id: String
  @get:PropertyName(FIELD_IS_CHECKED) var isChecked: Boolean = false
  lateinit var todoText: String
  lateinit var uuid: String
  /**
   * Excluded so the reference is not written into the document.
   */
  @get:Exclude override val collectionReference: CollectionReference = FirebaseFirestore.getInstance().collection(TODO_COLLECTION)

  constructor(id: String, uuid: String, todoText: String) : this() {
    this.id = id
    this.uuid = uuid
    this.todoText = todoText
  }

  override val key: String get() = id

  @Exclude
  fun updateField(field: String, value: Any) {
    collectionReference.document(this.id).update(field, value)
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Couldn't update field($field) with value($value)")) return@addOnCompleteListener
          Timber.d("Successfully updated field($field) with value($value)")
        }
  }

  companion object {
    fun updateField(id: String, field: String, value: Any) {
      FirebaseFirestore.getInstance().collection(TODO_COLLECTION).document(id).update(field, value)
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to get update field $field with $value for $id")) return@addOnCompleteListener
            Timber.d("Successfully updated field $field with $value for $id")
          }
    }

    @JvmStatic
    fun queryForUser(email: String): Query {
      return FirebaseFirestore.getInstance().collection(TODO_COLLECTION)
          .whereEqualTo(FIELD_UUID, email)
    }

    fun deleteOnFirebase(id: String) {
      FirebaseFirestore.getInstance().collection(TODO_COLLECTION).document(id).delete()
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to delete internal todo $id")) return@addOnCompleteListener
            Timber.d("Successfully deleted internal todo")
          }
    }
  }
}
const val TODO_COLLECTION = "internal_todos"
const val FIELD_UUID = "uuid"
const val FIELD_IS_CHECKED = "isChecked"
const val FIELD_TODO_TEXT = "todoText"
