package com.alrenex.threethings

import com.google.firebase.firestore.ListenerRegistration

class TopTodoRepo {

  /**
   * Per ymd, callbacks paired with ids of the form "prefix-ymd", kept in insertion order.
   */
  private val callbackPairListMap = mutableMapOf<String, MutableList<Pair<String, TopTodoCallback>>>()
  private val topTodosMap = mutableMapOf<String, List<TopTodoFS>>()
  /**
   * Presence of an entry marks a day as already queried, preventing duplicate listeners.
   */
  private var topTodosListenerRegistrationMap: MutableMap<String, ListenerRegistration> = mutableMapOf()

  // support multiple callbacks from the same ymd. callbackId is from the
  // prefix, plus the ymd
  fun subscribeToTopTodos(ymd: String, callbackIdPrefix: String, callback: TopTodoCallback) {
    addCallback(ymd, callbackIdPrefix, callback)
    val topTodos = getTodos(ymd)
    if (topTodos != null) {
      // Replays cached data so a new subscriber need not wait for the next query result.
      callback.invoke(topTodos)
    }
    maybeInitListenerRegistration(ymd)
  }

  fun unsubscribeAll() {
    topTodosListenerRegistrationMap.values.forEach { it.remove() }
    topTodosListenerRegistrationMap.clear()
    callbackPairListMap.clear()
  }

  private fun addCallback(ymd: String, callbackIdPrefix: String, callback: TopTodoCallback) {
    val callbackId = getCallbackId(ymd, callbackIdPrefix)
    if (callbackPairListMap[ymd] == null) {
      callbackPairListMap[ymd] = mutableListOf()
    }
    val list = callbackPairListMap[ymd]!!

    // Resubscribing with the same prefix replaces the old callback and moves it to the end of the
    // list.
    val existingPair = list.firstOrNull { (cacheId: String, _: TopTodoCallback) -> cacheId == callbackId }
    if (existingPair != null) {
      list.remove(existingPair)
    }
    list.add(callbackId to callback)
  }

  private fun getCallbackId(ymd: String, callbackIdPrefix: String): String {
    return "$callbackIdPrefix-$ymd"
  }

  private fun getTodos(ymd: String): List<TopTodoFS>? {
    return topTodosMap[ymd]
  }

  private fun maybeInitListenerRegistration(ymd: String) {
    if (topTodosListenerRegistrationMap[ymd] == null) {
      // Checked first, so a second subscriber to the same day reuses the existing query instead of
      // opening another.
      topTodosListenerRegistrationMap[ymd] = TopTodoFS.queryContinuously(ymd) { topTodos: List<TopTodoFS> ->
        topTodosMap[ymd] = topTodos
        notifyCallbacks(ymd, topTodos)
      }
    }
  }

  private fun notifyCallbacks(ymd: String, topTodos: List<TopTodoFS>) {
    val callbackPairList = callbackPairListMap[ymd]
    if (callbackPairList != null) {
      // Callbacks run in the order they were added.
      for (callbackPair in callbackPairList) {
        callbackPair.second.invoke(topTodos)
      }
    }
  }

  fun interface TopTodoCallback {
    fun invoke(topTodos: List<TopTodoFS>)
  }
}
