// Replacement for Firebase Realtime Database: one in-memory tree per process, no server.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.ObjectMapper

/**
 * Holds one tree of maps in this process's memory, which nothing persists or syncs, unlike the
 * real database.
 */
class FirebaseDatabase private constructor() {

  private val tree = LinkedHashMap<String, Any?>()

  /**
   * Path characters are not checked here, while the real getReference throws DatabaseException on
   * '.', '#', '$', '[' or ']'.
   */
  fun getReference(path: String): DatabaseReference = DatabaseReference(this, DatabaseReference.segments(path))

  /** Writes [value] at [path]: null (or an empty map) removes the node, and parents left empty go too. */
  @Suppress("UNCHECKED_CAST")
  internal fun write(path: List<String>, value: Any?) = synchronized(this) {
    val encoded = ObjectMapper.copy(MAPPER.encode(value))
    if (path.isEmpty()) {
      tree.clear()
      (encoded as? Map<String, Any?>)?.let { tree.putAll(it) }
      return@synchronized
    }
    val parents = ArrayList<MutableMap<String, Any?>>()
    var node: MutableMap<String, Any?> = tree
    for (segment in path.dropLast(1)) {
      parents.add(node)
      node = node[segment] as? MutableMap<String, Any?> ?: LinkedHashMap<String, Any?>().also { node[segment] = it }
    }
    if (encoded == null || (encoded is Map<*, *> && encoded.isEmpty())) node.remove(path.last()) else node[path.last()] = encoded
    for (i in parents.indices.reversed()) {
      if ((parents[i][path[i]] as Map<*, *>).isNotEmpty()) break
      parents[i].remove(path[i])
    }
  }

  @Suppress("UNCHECKED_CAST")
  internal fun read(path: List<String>): Any? = synchronized(this) {
    var node: Any? = tree
    for (segment in path) node = (node as? Map<String, Any?>)?.get(segment)
    ObjectMapper.copy(node)
  }

  internal fun done(listener: DatabaseReference.CompletionListener?, reference: DatabaseReference): Task<Void> {
    if (listener != null) Handler(Looper.getMainLooper()).post { listener.onComplete(null, reference) }
    return Tasks.forResult(null)
  }

  companion object {
    private val MAPPER = ObjectMapper(Exclude::class.java) { null }
    private val theInstance by lazy { FirebaseDatabase() }

    @JvmStatic
    fun getInstance(): FirebaseDatabase = theInstance
  }
}
