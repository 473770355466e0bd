package com.alrenex.threethings

import androidx.recyclerview.widget.DiffUtil

class InboxTodoViewModelDiffCallback(
    private val oldList: List<InboxTodoViewModel>,
    private val newList: List<InboxTodoViewModel>,
) : DiffUtil.Callback() {
  override fun getOldListSize(): Int = oldList.size

  override fun getNewListSize(): Int = newList.size

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldModel: InboxTodoViewModel = oldList[oldItemPosition]
    val newModel: InboxTodoViewModel = newList[newItemPosition]

    // This is just the id of the todo
    return oldModel.id == newModel.id
  }

  /**
   * completedAtMillis is not compared, so a change to only that does not rebind the row. topTodos
   * uses list equality; topTodoYmd is compared so the promote buttons follow the selected day.
   */
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldModel: InboxTodoViewModel = oldList[oldItemPosition]
    val newModel: InboxTodoViewModel = newList[newItemPosition]

    // Compare all state on the model that the view cares about
    return oldModel.todoText == newModel.todoText &&
        oldModel.isCompleted == newModel.isCompleted &&
        oldModel.topTodoYmd == newModel.topTodoYmd &&
        oldModel.topTodos == newModel.topTodos
  }
}
