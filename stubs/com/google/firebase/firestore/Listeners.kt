// Replacement for Firestore's snapshot-listener types (EventListener, ListenerRegistration).
package com.google.firebase.firestore

fun interface EventListener<T> {
  fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
  /** Stops the listener; no snapshot reaches it afterwards. */
  fun remove()
}
