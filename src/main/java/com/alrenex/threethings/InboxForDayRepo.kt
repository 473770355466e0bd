package com.alrenex.threethings

import com.google.firebase.firestore.ListenerRegistration

class InboxForDayRepo() {
  private val inboxTodos = mutableListOf<InboxTodoFS>()
  private val listenerRegistrationMap = mutableMapOf<String, ListenerRegistration>()
  private val callbacksMap = mutableMapOf<String, InboxForDayCallback>()

  fun subscribeTodos(ymd: String, callback: InboxForDayCallback) {
    // One callback per ymd. Subscribing again for the same day replaces both the callback and the
    // registration, the previous one removed.
    callbacksMap[ymd] = callback
    // Called synchronously with the repo's cached list before any query result arrives.
    callback.invoke(inboxTodos)

    listenerRegistrationMap[ymd]?.remove()
    listenerRegistrationMap[ymd] = InboxTodoFS.queryContinuouslyForDay(ymd) { inboxTodos ->
      callbacksMap[ymd]?.invoke(inboxTodos)
    }
  }

  fun unsubscribeAll() {
    listenerRegistrationMap.values.forEach { it.remove() }
    listenerRegistrationMap.clear()
    callbacksMap.clear()
  }

  fun interface InboxForDayCallback {
    fun invoke(inboxTodos: List<InboxTodoFS>)
  }
}
