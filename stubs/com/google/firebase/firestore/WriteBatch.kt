// Replacement for Firestore's WriteBatch: writes gathered, then applied together on commit().
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {

  private val writes = ArrayList<FirebaseFirestore.Write>()

  fun interface Function {
    fun apply(batch: WriteBatch)
  }

  fun set(documentRef: DocumentReference, data: Any): WriteBatch = apply { writes.add(documentRef.setWrite(data, null)) }

  fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch =
    apply { writes.add(documentRef.setWrite(data, options)) }

  fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
    apply { writes.add(documentRef.updateWrite(data)) }

  fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
    apply { writes.add(documentRef.updateWrite(DocumentReference.fieldsOf(field, value, moreFieldsAndValues))) }

  fun delete(documentRef: DocumentReference): WriteBatch = apply { writes.add(FirebaseFirestore.Write.Delete(documentRef.path)) }

  fun commit(): Task<Void> = firestore.commit(writes.toList())
}
