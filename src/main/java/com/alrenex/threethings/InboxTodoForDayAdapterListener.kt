/*
 * Forwards the adapter's id-based callbacks unchanged to a DayViewHolder.Listener, bridging one
 * interface to the other.
 */
package com.alrenex.threethings

class InboxTodoForDayAdapterListener(
  private val listener: DayViewHolder.Listener
) : InboxTodoForDayAdapter.Listener {
  override fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String) {
    listener.inboxTodoForDay_textUpdated(inboxTodoId, newText)
  }

  override fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, newIsCompleted: Boolean) {
    listener.inboxTodoForDay_checkBoxClick(inboxTodoId, newIsCompleted)
  }
}
