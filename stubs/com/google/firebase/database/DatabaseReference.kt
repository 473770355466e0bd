// Replacement for the Realtime Database's DatabaseReference, DataSnapshot and DatabaseError over the in-memory tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Every write lands at once in the in-memory tree and returns an already-complete Task, whereas
 * the real client completes it only after the server answers.
 */
class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

  fun interface CompletionListener {
    fun onComplete(error: DatabaseError?, ref: DatabaseReference)
  }

  fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + segments(pathString))

  fun setValue(value: Any?): Task<Void> {
    database.write(path, value)
    return database.done(null, this)
  }

  fun updateChildren(update: Map<String, Any?>, listener: CompletionListener?): Task<Void> {
    for ((childPath, value) in update) database.write(path + segments(childPath), value)
    return database.done(listener, this)
  }

  fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(database.read(path)))

  override fun toString(): String = "/" + path.joinToString("/")

  internal companion object {
    fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }
  }
}

class DataSnapshot internal constructor(val value: Any?)

class DatabaseError internal constructor(val message: String) {
  override fun toString(): String = "DatabaseError: $message"
}
