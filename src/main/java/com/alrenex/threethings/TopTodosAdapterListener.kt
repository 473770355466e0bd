/*
 * Passes each TopTodosAdapter callback unchanged to a DayViewHolder.Listener, so the adapter does
 * not depend on the day row's listener type. No arguments are changed, filtered or reordered, and
 * each call returns once the wrapped listener has handled it.
 */
package com.alrenex.threethings

import android.view.View

/**
 * [TopTodosAdapter.Listener] that proxies every callback to a [DayViewHolder.Listener].
 */
class TopTodosAdapterListener(
  private val listener: DayViewHolder.Listener
) : TopTodosAdapter.Listener {

  override fun onTopTodoTextUpdated(ymd: String, todoIndex: Int, todoText: String) {
    listener.onTopTodoTextUpdated(ymd, todoIndex, todoText)
  }

  override fun onTopTodoTextUpdatedPending(ymd: String, todoIndex: Int, todoText: String, delayMillis: Long) {
    listener.onTopTodoTextUpdatedPending(ymd, todoIndex, todoText, delayMillis)
  }

  override fun onTopTodoIsCompletedUpdated(anchorView: View, todoId: String?, ymd: String, todoIndex: Int, newIsCompleted: Boolean) {
    listener.onTopTodoIsCompletedUpdated(anchorView, todoId, ymd, todoIndex, newIsCompleted)
  }

  override fun onTopTodoMoved(models: List<TopTodoModel>) {
    listener.onTopTodoMoved(models)
  }

  override fun onTopTodoRightArrowClick(ymd: String, todoIndex: Int, todoText: String) {
    listener.onTopTodoRightArrowClick(ymd, todoIndex, todoText)
  }

}
