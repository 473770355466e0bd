// Replacement for Firestore's WriteBatch: writes gathered, then applied together on commit().
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {

  private val writes = ArrayList<FirebaseFirestore.Write>()

  fun interface Function {
    fun apply(batch: WriteBatch)
  }

  fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
    apply { writes.add(documentRef.updateWrite(DocumentReference.fieldsOf(field, value, moreFieldsAndValues))) }

  /**
   * Unlike Firestore, which rejects a batch once committed, this batch stays usable and a second
   * commit() sends its writes again.
   */
  fun commit(): Task<Void> = firestore.commit(writes.toList())
}
