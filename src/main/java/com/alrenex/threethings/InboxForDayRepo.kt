package com.alrenex.threethings

import com.google.firebase.firestore.ListenerRegistration

class InboxForDayRepo() {
  private val inboxTodos = mutableListOf<InboxTodoFS>()
  private val listenerRegistrationMap = mutableMapOf<String, ListenerRegistration>()
  private val callbacksMap = mutableMapOf<String, InboxForDayCallback>()

  fun subscribeTodos(ymd: String, callback: InboxForDayCallback) {
    // One callback per ymd. Subscribing again for the same day replaces both the callback and the
    // registration entry.
    callbacksMap[ymd] = callback
    // Called synchronously with the repo's cached list before any query result arrives.
    callback.invoke(inboxTodos)

    listenerRegistrationMap[ymd] = InboxTodoFS.queryContinuouslyForDay(ymd) { inboxTodos ->
      callbacksMap[ymd]?.invoke(inboxTodos)
    }
  }

  fun interface InboxForDayCallback {
    fun invoke(inboxTodos: List<InboxTodoFS>)
  }
}
