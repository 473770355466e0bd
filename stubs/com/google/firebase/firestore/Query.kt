// Replacement for Firestore's Query and count() aggregate: filters and order run over the in-memory documents.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date

/**
 * Filters and sorting run over the in-memory documents, and get() hands back an already-complete
 * Task, while the real query runs against the server or cache and finishes asynchronously.
 */
open class Query internal constructor(
  internal val firestore: FirebaseFirestore,
  internal val collectionPath: String,
  private val filters: List<Filter> = emptyList(),
  private val orders: List<Pair<String, Direction>> = emptyList(),
) {

  enum class Direction { ASCENDING, DESCENDING }

  internal class Filter(val field: String, val lessThan: Boolean, val value: Any?)

  fun whereEqualTo(field: String, value: Any?): Query = with(filters + Filter(field, false, encode(value)))

  fun whereLessThan(field: String, value: Any): Query = with(filters + Filter(field, true, encode(value)))

  fun orderBy(field: String, direction: Direction): Query =
    Query(firestore, collectionPath, filters, orders + (field to direction))

  fun count(): AggregateQuery = AggregateQuery(this)

  fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.querySnapshot(this))

  fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
    firestore.Watcher({ firestore.querySnapshot(this) }) { listener.onEvent(it as QuerySnapshot, null) }.start()

  private fun with(filters: List<Filter>) = Query(firestore, collectionPath, filters, orders)

  private fun encode(value: Any?) = ObjectMapper.FIRESTORE.encode(value)

  internal fun matches(data: Map<String, Any?>): Boolean = filters.all { f ->
    val (present, value) = fieldOf(data, f.field)
    when {
      !present -> false
      f.lessThan -> typeOrder(value) == typeOrder(f.value) && compare(value, f.value) < 0
      else -> typeOrder(value) == typeOrder(f.value) && compare(value, f.value) == 0
    }
  }

  /** The matching documents in this query's order (by each orderBy field, then by id). */
  internal fun arrange(found: List<DocumentSnapshot>): List<DocumentSnapshot> {
    val ordered = found.filter { doc -> orders.all { fieldOf(doc.data!!, it.first).first } }
    val lastDirection = orders.lastOrNull()?.second ?: Direction.ASCENDING
    return ordered.sortedWith { a, b ->
      for ((field, direction) in orders) {
        val c = compare(fieldOf(a.data!!, field).second, fieldOf(b.data!!, field).second)
        if (c != 0) return@sortedWith if (direction == Direction.ASCENDING) c else -c
      }
      val c = a.id.compareTo(b.id)
      if (lastDirection == Direction.ASCENDING) c else -c
    }
  }

  internal companion object {
    /** Whether the (dotted) [field] is in [data], and its value. */
    @Suppress("UNCHECKED_CAST")
    fun fieldOf(data: Map<String, Any?>, field: String): Pair<Boolean, Any?> {
      var map = data
      val segments = field.split('.')
      for (segment in segments.dropLast(1)) map = map[segment] as? Map<String, Any?> ?: return false to null
      return (segments.last() in map) to map[segments.last()]
    }

    /** Values of different kinds sort by kind: null, booleans, numbers, dates, strings, references, lists, maps. */
    fun typeOrder(value: Any?): Int = when (value) {
      // NaN is not placed ahead of the other numbers here, while real Firestore orders NaN before
      // all other numbers.
      null -> 0
      is Boolean -> 1
      is Number -> 2
      is Date -> 3
      is String -> 4
      is DocumentReference -> 5
      is List<*> -> 6
      else -> 7
    }

    fun compare(a: Any?, b: Any?): Int {
      val kind = typeOrder(a).compareTo(typeOrder(b))
      if (kind != 0) return kind
      return when (a) {
        null -> 0
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Date -> a.compareTo(b as Date)
        is String -> a.compareTo(b as String)
        is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
        is List<*> -> {
          val other = b as List<*>
          for (i in 0 until minOf(a.size, other.size)) {
            val c = compare(a[i], other[i])
            if (c != 0) return c
          }
          a.size.compareTo(other.size)
        }
        else -> if (a == b) 0 else a.hashCode().compareTo(b.hashCode())
      }
    }
  }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

  /** A reference with a new random id; nothing is written. */
  fun document(): DocumentReference = document(FirebaseFirestore.autoId())

  fun document(documentPath: String): DocumentReference {
    require(documentPath.isNotEmpty()) { "Provided document path must not be empty." }
    // Slashes in documentPath are not checked here, while the real method throws unless the whole
    // path has an even number of segments.
    return DocumentReference(firestore, "$collectionPath/$documentPath")
  }

  /** Writes [data] as a new document with a random id. */
  fun add(data: Any): Task<DocumentReference> {
    val reference = document()
    return reference.set(data).continueWith { it.result; reference }
  }
}

enum class AggregateSource { SERVER }

class AggregateQuery internal constructor(private val query: Query) {
  /**
   * The source is ignored and the documents in memory are counted at once, while the real
   * AggregateQuery asks the server.
   */
  fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
    Tasks.forResult(AggregateQuerySnapshot(query.firestore.querySnapshot(query).size().toLong()))
}

class AggregateQuerySnapshot internal constructor(val count: Long)
