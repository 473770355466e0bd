// Replacement for Firestore's DocumentReference: reads and writes one in-memory document.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Reads and writes go straight to the in-memory store: get() returns an already-complete Task and
 * listeners never receive an error, whereas the real client finishes its Tasks asynchronously.
 */
class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, val path: String) {

  val id: String get() = path.substringAfterLast('/')

  fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

  fun set(data: Any): Task<Void> = firestore.commit(listOf(setWrite(data, null)))

  fun set(data: Any, options: SetOptions): Task<Void> = firestore.commit(listOf(setWrite(data, options)))

  fun update(data: Map<String, Any?>): Task<Void> = firestore.commit(listOf(updateWrite(data)))

  fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
    firestore.commit(listOf(updateWrite(fieldsOf(field, value, moreFieldsAndValues))))

  fun delete(): Task<Void> = firestore.commit(listOf(FirebaseFirestore.Write.Delete(path)))

  fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.documentSnapshot(this))

  fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
    firestore.Watcher({ firestore.documentSnapshot(this) }) { listener.onEvent(it as DocumentSnapshot, null) }.start()

  @Suppress("UNCHECKED_CAST")
  internal fun setWrite(data: Any, options: SetOptions?): FirebaseFirestore.Write {
    val encoded = ObjectMapper.FIRESTORE.encode(data) as? Map<String, Any?>
      ?: throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a custom class")
    return FirebaseFirestore.Write.Set(path, encoded, options?.merge == true)
  }

  @Suppress("UNCHECKED_CAST")
  internal fun updateWrite(data: Map<String, Any?>): FirebaseFirestore.Write =
    FirebaseFirestore.Write.Update(path, ObjectMapper.FIRESTORE.encode(data) as Map<String, Any?>)

  override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path && other.firestore === firestore

  override fun hashCode(): Int = path.hashCode()

  override fun toString(): String = "DocumentReference($path)"

  internal companion object {
    fun fieldsOf(field: String, value: Any?, more: Array<out Any?>): Map<String, Any?> {
      require(more.size % 2 == 0) { "Missing value in call to update(): fields and values come in pairs" }
      val fields = linkedMapOf(field to value)
      for (i in more.indices step 2) fields[more[i] as String] = more[i + 1]
      return fields
    }
  }
}
