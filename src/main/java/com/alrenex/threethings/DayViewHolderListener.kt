/*
 * Adapts DayViewHolder.Listener to DayAdapter.Listener by forwarding each of its seven callbacks
 * with the same arguments in the same order and adding no logic.
 */
package com.alrenex.threethings

import android.view.View

class DayViewHolderListener(private val listener: DayAdapter.Listener): DayViewHolder.Listener {
  override fun onTopTodoTextUpdated(ymd: String, todoIndex: Int, todoText: String) {
    listener.onTopTodoTextUpdated(ymd, todoIndex, todoText)
  }

  override fun onTopTodoTextUpdatedPending(
    ymd: String, todoIndex: Int, todoText: String, delayMillis: Long
  ) {
    listener.onTopTodoTextUpdatedPending(ymd, todoIndex, todoText, delayMillis)
  }

  override fun onTopTodoIsCompletedUpdated(
    anchorView: View,
    todoId: String?,
    ymd: String,
    todoIndex: Int,
    newIsCompleted: Boolean
  ) {
    listener.onTopTodoIsCompletedUpdated(anchorView, todoId, ymd, todoIndex, newIsCompleted)
  }

  override fun onTopTodoMoved(models: List<TopTodoModel>) {
    listener.onTopTodoMoved(models)
  }

  override fun onTopTodoRightArrowClick(ymd: String, todoIndex: Int, todoText: String) {
    listener.onTopTodoRightArrowClick(ymd, todoIndex, todoText)
  }

  /**
   * The parameter is named newIsCompleted here while the interface calls it completed; the value
   * passes through unchanged.
   */
  override fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, newIsCompleted: Boolean) {
    listener.inboxTodoForDay_checkBoxClick(inboxTodoId, newIsCompleted)
  }

  override fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String) {
    listener.inboxTodoForDay_textUpdated(inboxTodoId, newText)
  }
}
