package com.alrenex.threethings

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alrenex.threethings.util.AuthUtil
import com.google.firebase.firestore.ListenerRegistration

class InboxRepo {

  private val callbacks: MutableList<InboxTodoCallback> = arrayListOf()
  private val inboxTodos: MutableList<InboxTodoFS> = arrayListOf()
  private var listenerRegistration: ListenerRegistration? = null
  private val handler = Handler(Looper.getMainLooper())
  private val runnableMap: MutableMap<String /* inboxTodoId */, Runnable> = mutableMapOf()

  fun subscribeTodosForInbox(activity: Activity, callback: InboxTodoCallback) {
    if (AuthUtil.handleLoggedOutUser(activity)) return
    callbacks.add(callback)
    // Before the first snapshot arrives, the cache is still empty, so the first subscriber is
    // called with an empty list.
    callback.invoke(inboxTodos)
    // Only the first subscriber starts the query; later subscribers reuse it until unsubscribe
    // clears the registration.
    if (listenerRegistration == null) {
      listenerRegistration = InboxTodoFS.queryContinuouslyForInbox { inboxTodos ->
        this.inboxTodos.clear()
        this.inboxTodos.addAll(inboxTodos)
        callbacks.forEach { callback ->
          callback.invoke(inboxTodos)
        }
      }
    }
  }

  fun unsubscribe() {
    listenerRegistration?.remove()
    listenerRegistration = null
    callbacks.clear()
  }

  fun updateInboxTodoText(inboxTodoId: String, newInboxTodoText: String) {
    InboxTodoFS.updateField(inboxTodoId, "todoText", newInboxTodoText)
  }

  fun updateIsCompleted(inboxTodoId: String, newIsCompleted: Boolean, ymd: String) {
    val updateMap: MutableMap<String, Any> = mutableMapOf(
      "isCompleted" to newIsCompleted
    )

    // Un-completing writes only isCompleted, so any stored ymd and completedAtMillis are left as
    // they were.
    if (newIsCompleted) {
      updateMap["ymd"] = ymd
      updateMap["completedAtMillis"] = System.currentTimeMillis()
    }
    InboxTodoFS.updateFields(inboxTodoId, updateMap)
  }

  fun updateInboxTodoTextPending(inboxTodoId: String, newText: String, delayMillis: Long) {
    // Cancelling the earlier runnable for this id means only the last text inside the delay is
    // saved. For example, edits at 0 ms and 300 ms with a 500 ms delay cause one write, at 800 ms.
    runnableMap[inboxTodoId]?.let { handler.removeCallbacks(it) }

    val runnable = Runnable {
      updateInboxTodoText(inboxTodoId, newText)
    }

    runnableMap[inboxTodoId] = runnable
    handler.postDelayed(runnable, delayMillis)
  }

  fun interface InboxTodoCallback {
    fun invoke(inboxTodos: List<InboxTodoFS>)
  }

}
