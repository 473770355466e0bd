// Replacement for FirebaseUI Firestore's live list (FirestoreRecyclerOptions, ObservableSnapshotArray, ChangeEventListener).
package com.firebase.ui.firestore

import com.firebase.ui.common.ChangeEventType
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import java.util.AbstractList
import java.util.concurrent.CopyOnWriteArrayList

class FirestoreRecyclerOptions<T> private constructor(val snapshots: ObservableSnapshotArray<T>) {

  /**
   * Only setQuery and build are offered here, unlike FirebaseUI's builder, which can also take a
   * SnapshotParser or a LifecycleOwner that starts and stops listening.
   */
  class Builder<T> {
    private var snapshots: ObservableSnapshotArray<T>? = null

    fun setQuery(query: Query, modelClass: Class<T>): Builder<T> = apply { snapshots = ObservableSnapshotArray(query, modelClass) }

    fun build(): FirestoreRecyclerOptions<T> = FirestoreRecyclerOptions(checkNotNull(snapshots) { "No query set" })
  }
}

interface ChangeEventListener {
  fun onChildChanged(type: ChangeEventType, snapshot: DocumentSnapshot, newIndex: Int, oldIndex: Int)

  fun onDataChanged()

  fun onError(e: FirebaseFirestoreException)
}

/**
 * The query's documents as model objects, kept live while it has a listener: each snapshot is
 * told to the listeners as item moves (removals, then additions, moves and changes in the new
 * order), then onDataChanged.
 */
class ObservableSnapshotArray<T> internal constructor(private val query: Query, private val modelClass: Class<T>) : AbstractList<T>() {

  private val listeners = CopyOnWriteArrayList<ChangeEventListener>()
  private var registration: ListenerRegistration? = null
  private var items = ArrayList<DocumentSnapshot>()
  private var hasData = false

  override val size: Int get() = items.size

  override fun get(index: Int): T = items[index].toObject(modelClass)!!

  fun isListening(listener: ChangeEventListener): Boolean = listener in listeners

  /** A new listener is first told of the items already held. */
  fun addChangeEventListener(listener: ChangeEventListener): ChangeEventListener {
    listeners.add(listener)
    items.forEachIndexed { i, doc -> listener.onChildChanged(ChangeEventType.ADDED, doc, i, -1) }
    if (hasData) listener.onDataChanged()
    if (registration == null) {
      registration = query.addSnapshotListener { value, error ->
        when {
          error != null -> listeners.forEach { it.onError(error) }
          value != null -> onSnapshot(value.documents)
        }
      }
    }
    return listener
  }

  /** Without listeners the array stops following the query and empties. */
  fun removeChangeEventListener(listener: ChangeEventListener) {
    listeners.remove(listener)
    if (listeners.isEmpty()) {
      registration?.remove()
      registration = null
      items = ArrayList()
      hasData = false
    }
  }

  private fun onSnapshot(documents: List<DocumentSnapshot>) {
    // The array matches documents by id itself, unlike FirebaseUI, which follows the
    // DocumentChange list Firestore sends with each snapshot.
    val ids = documents.mapTo(HashSet()) { it.id }
    for (i in items.indices.reversed()) {
      if (items[i].id !in ids) emit(ChangeEventType.REMOVED, items.removeAt(i), -1, i)
    }
    documents.forEachIndexed { i, doc ->
      val old = items.indexOfFirst { it.id == doc.id }
      when {
        old < 0 -> {
          items.add(i, doc)
          emit(ChangeEventType.ADDED, doc, i, -1)
        }
        else -> {
          val before = items.removeAt(old)
          items.add(i, doc)
          if (old != i) emit(ChangeEventType.MOVED, doc, i, old)
          if (before != doc) emit(ChangeEventType.CHANGED, doc, i, i)
        }
      }
    }
    hasData = true
    listeners.forEach { it.onDataChanged() }
  }

  private fun emit(type: ChangeEventType, doc: DocumentSnapshot, newIndex: Int, oldIndex: Int) {
    listeners.forEach { it.onChildChanged(type, doc, newIndex, oldIndex) }
  }
}
