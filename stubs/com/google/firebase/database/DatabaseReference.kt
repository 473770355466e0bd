// Replacement for the Realtime Database's DatabaseReference, DataSnapshot and DatabaseError over the in-memory tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

  fun interface CompletionListener {
    fun onComplete(error: DatabaseError?, ref: DatabaseReference)
  }

  /** The last part of the path; null at the root. */
  val key: String? get() = path.lastOrNull()

  fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + segments(pathString))

  /** A child with a new unique key, later keys sorting after earlier ones. */
  fun push(): DatabaseReference = child(pushKey())

  fun setValue(value: Any?): Task<Void> {
    database.write(path, value)
    return database.done(null, this)
  }

  fun updateChildren(update: Map<String, Any?>, listener: CompletionListener?): Task<Void> {
    for ((childPath, value) in update) database.write(path + segments(childPath), value)
    return database.done(listener, this)
  }

  fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(key, database.read(path)))

  override fun toString(): String = "/" + path.joinToString("/")

  internal companion object {
    private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val random = SecureRandom()

    fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

    @Synchronized
    fun pushKey(): String {
      var time = System.currentTimeMillis()
      val stamp = CharArray(8)
      for (i in 7 downTo 0) {
        stamp[i] = PUSH_CHARS[(time % 64).toInt()]
        time /= 64
      }
      return String(stamp) + String(CharArray(12) { PUSH_CHARS[random.nextInt(64)] })
    }
  }
}

class DataSnapshot internal constructor(val key: String?, val value: Any?)

class DatabaseError internal constructor(val message: String) {
  override fun toString(): String = "DatabaseError: $message"
}
