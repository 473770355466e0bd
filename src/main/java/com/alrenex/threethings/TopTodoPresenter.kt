package com.alrenex.threethings

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.threethings.TopTodoFS.Companion.createNewFirestore
import com.alrenex.threethings.TopTodoFS.Companion.queryOnce
import com.alrenex.threethings.TopTodoFS.Companion.updateField

class TopTodoPresenter {

  /**
   * Bound to the main looper, so debounced saves run on the main thread; the same handler must
   * both post and cancel them, or removeCallbacks would not find the pending save.
   */
  private val handler = Handler(Looper.getMainLooper())
  // runnables to save the todo text after the user stops typing
  private val runnableMap = mutableMapOf<String, Runnable>()

  /**
   * Upsert keyed by day and slot; on an existing record only the text field changes, leaving
   * completion state as it was.
   */
  fun updateTopTodoText(ymd: String, todoIndex: Int, todoText: String) {
    queryOnce(ymd, todoIndex) { topTodo ->
      if (topTodo == null) {
        createNewFirestore(
            ymd = ymd, todoIndex = todoIndex, todoText = todoText)
      } else {
        updateField(topTodo.id, TopTodoFS::todoText.name, todoText)
      }
    }
  }

  fun updateTopTodoIsCompleted(todoId: String?, ymd: String, todoIndex: Int, newIsCompleted: Boolean) {
    // With no id there is no lookup and a record is created directly.
    if (todoId == null) {
      createNewFirestore(
          ymd = ymd, todoIndex = todoIndex, isCompleted = newIsCompleted)
    } else {
      queryOnce(todoId, ymd, todoIndex) { topTodo ->
        if (topTodo == null) {
          createNewFirestore(
              ymd = ymd, todoIndex = todoIndex, isCompleted = newIsCompleted,
              completedTimeMillis = if (newIsCompleted) System.currentTimeMillis() else null)
        } else {
          // Completing stamps the current time and uncompleting clears it to null, so the time
          // always reflects the latest completion.
          updateField(todoId, mutableMapOf(
              TopTodoFS::isCompleted.name to newIsCompleted,
              TopTodoFS::completedTimeMillis.name to if (newIsCompleted) System.currentTimeMillis() else null,
          ))
        }
      }
    }
  }

  fun whenAllThreeCompleted(ymd: String, todoIndex: Int, newIsCompleted: Boolean, callback: () -> Unit) {
    if (newIsCompleted) {
      // Seeded with the slot being completed, since the stored records may not yet show this
      // change; the contains check keeps each slot counted once. Example: completing slot 2 while
      // stored records show 0 and 2 completed gives [2, 0], size 2, no callback.
      val completedTopTodoIndices = mutableListOf<Int>(todoIndex)
      queryOnce(ymd) { topTodos ->
        topTodos.forEach { topTodo ->
          if (topTodo.isCompleted && !completedTopTodoIndices.contains(topTodo.todoIndex)) {
            completedTopTodoIndices.add(topTodo.todoIndex)
          }
        }
        // Only an exact count of three distinct completed slots fires the callback; uncompleting
        // never does, as the query is skipped.
        if (completedTopTodoIndices.size == 3) {
          callback()
        }
      }
    }
  }

  fun moveTopTodos(models: List<TopTodoModel>) {
    TopTodoFS.updateTodoIndices(models = models)
  }

  fun moveTopTodoTomorrow(ymd: String, todoIndex: Int, todoText: String) {
    queryOnce(ymd, todoIndex) { topTodo ->
      if (topTodo == null) {
        // create a new uncompleted top todo
        createNewFirestore(
            ymd = ymd, todoIndex = todoIndex, todoText = todoText)
      } else {
        // move existing top todo assuming it's uncompleted
        updateField(topTodo.id, TopTodoFS::todoText.name, todoText)
      }
    }
  }

  /**
   * Debounce: the key, for example "d-1" for ymd "d" and slot 1, keeps separate timers per day and
   * slot, so typing in one slot never cancels a pending save in another.
   */
  fun onTopTodoTextUpdatedPending(
      ymd: String,
      todoIndex: Int,
      todoText: String,
      delayMillis: Long,
      ) {
    // if there's an existing runnable, cancel that run because we received a new update
    val existingRunnable = runnableMap[getRunnableKey(ymd, todoIndex)]
    if (existingRunnable != null) {
      handler.removeCallbacks(existingRunnable)
    }
    val newRunnable = Runnable { updateTopTodoText(ymd, todoIndex, todoText) }
    runnableMap[getRunnableKey(ymd, todoIndex)] = newRunnable

    handler.postDelayed(newRunnable, delayMillis)
  }

  private fun getRunnableKey(ymd: String, todoIndex: Int): String {
    return "$ymd-$todoIndex"
  }

  fun hasFocus(dayRecyclerView: RecyclerView, dayLayoutManager: LinearLayoutManager): Boolean {
    // Requires the first visible position to hold a DayViewHolder; a null or other holder makes
    // the cast throw.
    val dayViewHolder = dayRecyclerView.findViewHolderForAdapterPosition(dayLayoutManager.findFirstVisibleItemPosition()) as DayViewHolder
    return dayViewHolder.hasFocus()
  }
}
