package com.alrenex.threethings

import android.content.Context
import android.widget.FrameLayout
import com.alrenex.etils.etil.FancyToastEtil
import com.alrenex.etils.extensions.string

class InboxTodoForDayViewHolderListener(
  private val models: List<InboxTodoViewModel>,
  private val listener: InboxTodoForDayAdapter.Listener
) : InboxTodoForDayViewHolder.Listener {
  override fun inboxTodoForDay_checkBoxClick(context: Context, toastLayer: FrameLayout, position: Int) {
    // getOrNull yields null both for NO_POSITION (-1) and for a position past the end after the
    // list shrank, so such a click is dropped.
    val model = models.getOrNull(position) ?: return
    // For example, a model shown as completed sends false, and the toast below then appears.
    val newIsCompleted = !model.isCompleted
    listener.inboxTodoForDay_checkBoxClick(model.id, newIsCompleted)

    // Only show when unclicked
    if (newIsCompleted.not()) {
      FancyToastEtil.showToast(toastLayer, context.string(R.string.inbox_todo_marking_uncompleted))
    }
  }

  override fun inboxTodoForDay_textUpdated(position: Int, newText: String) {
    // Stale positions are dropped here as well, so an edit on a row that has just left the list
    // sends nothing.
    val model = models.getOrNull(position) ?: return
    listener.inboxTodoForDay_textUpdated(model.id, newText)
  }
}
