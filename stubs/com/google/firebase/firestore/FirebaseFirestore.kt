// Replacement for Cloud Firestore's client: one in-memory database per process, no server.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

/**
 * Documents live in memory under their paths ("collection/id", "collection/id/sub/id2"). Every
 * write is applied when it is called; its Task and every snapshot listener it touches are handed
 * on through the main looper, as on a phone.
 */
class FirebaseFirestore private constructor() {

  /**
   * Lives only in this process's memory, while the real Android client also keeps an offline cache
   * on disk by default.
   */
  private val documents = TreeMap<String, Map<String, Any?>>()
  private val watchers = ArrayList<Watcher>()
  private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

  fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

  fun batch(): WriteBatch = WriteBatch(this)

  fun runBatch(batchFunction: WriteBatch.Function): Task<Void> {
    val batch = batch()
    batchFunction.apply(batch)
    return batch.commit()
  }

  internal sealed class Write(val path: String) {
    class Set(path: String, val data: Map<String, Any?>, val merge: Boolean) : Write(path)
    class Update(path: String, val data: Map<String, Any?>) : Write(path)
    class Delete(path: String) : Write(path)
  }

  /** Applies [writes] all together, or none of them when one fails. */
  internal fun commit(writes: List<Write>): Task<Void> {
    synchronized(this) {
      for (w in writes) {
        if (w is Write.Update && w.path !in documents) {
          // The exception carries only a message, while the real client fails an update of a
          // missing document with the code NOT_FOUND.
          return Tasks.forException(
            FirebaseFirestoreException("No document to update: ${w.path}")
          )
        }
      }
      for (w in writes) {
        when (w) {
          is Write.Set -> documents[w.path] = applyFields(if (w.merge) documents[w.path] else null, w.data)
          is Write.Update -> documents[w.path] = applyFields(documents[w.path], w.data, dotted = true)
          is Write.Delete -> documents.remove(w.path)
        }
      }
      for (watcher in watchers) watcher.refresh()
    }
    // The Task is already complete when returned, while the real client completes it only after
    // the backend acknowledges the write.
    return Tasks.forResult(null)
  }

  /** [fields] written over a copy of [old]; with [dotted], "a.b" names field b of map a. */
  @Suppress("UNCHECKED_CAST")
  private fun applyFields(old: Map<String, Any?>?, fields: Map<String, Any?>, dotted: Boolean = false): Map<String, Any?> {
    val data = (ObjectMapper.copy(old ?: emptyMap<String, Any?>()) as MutableMap<String, Any?>)
    for ((name, value) in fields) {
      val path = if (dotted) name.split('.') else listOf(name)
      var target = data
      for (segment in path.dropLast(1)) {
        target = (target[segment] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { target[segment] = it }
      }
      val key = path.last()
      val current = target[key]
      when {
        value is FieldValue.Increment -> target[key] = value.addTo(current)
        value is Map<*, *> && current is Map<*, *> && !dotted -> target[key] = applyFields(current as Map<String, Any?>, value as Map<String, Any?>)
        else -> target[key] = ObjectMapper.copy(value)
      }
    }
    return data
  }

  internal fun documentSnapshot(reference: DocumentReference): DocumentSnapshot = synchronized(this) {
    DocumentSnapshot(reference, ObjectMapper.copy(documents[reference.path]) as Map<String, Any?>?)
  }

  internal fun querySnapshot(query: Query): QuerySnapshot = synchronized(this) {
    val prefix = query.collectionPath + "/"
    val found = documents.subMap(prefix, prefix + Char.MAX_VALUE)
      .filter { (path, data) -> path.indexOf('/', prefix.length) < 0 && query.matches(data) }
      .map { (path, data) -> DocumentSnapshot(DocumentReference(this, path), ObjectMapper.copy(data) as Map<String, Any?>) }
    QuerySnapshot(query.arrange(found))
  }

  internal fun <T> post(task: T, deliver: (T) -> Unit) {
    mainHandler.post { deliver(task) }
  }

  /** A snapshot listener: told the current state once, then after each commit that changes it. */
  internal inner class Watcher(private val read: () -> Any, private val deliver: (Any) -> Unit) : ListenerRegistration {
    private var last: Any? = null
    @Volatile private var active = true

    fun start(): ListenerRegistration {
      synchronized(this@FirebaseFirestore) {
        watchers.add(this)
        last = read()
        val first = last!!
        post(first) { if (active) deliver(it) }
      }
      return this
    }

    fun refresh() {
      val now = read()
      if (now == last) return
      last = now
      post(now) { if (active) deliver(it) }
    }

    override fun remove() {
      active = false
      synchronized(this@FirebaseFirestore) { watchers.remove(this) }
    }
  }

  companion object {
    private val theInstance by lazy { FirebaseFirestore() }

    @JvmStatic
    fun getInstance(): FirebaseFirestore = theInstance

    private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = java.security.SecureRandom()

    internal fun autoId(): String = String(CharArray(20) { ID_CHARS[random.nextInt(ID_CHARS.length)] })
  }
}
