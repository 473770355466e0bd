/*
 * Tells RecyclerView's DiffUtil how two TopTodoModel lists differ: items match by id, and contents
 * match on text, completion, slot and day. Color and timestamps are not compared, and placeholders
 * with null ids all count as the same item.
 */
package com.alrenex.threethings

import androidx.recyclerview.widget.DiffUtil

class TopTodoModelDiffCallback(
  private val oldList: List<TopTodoModel>,
  private val newList: List<TopTodoModel>,
): DiffUtil.Callback() {

  override fun getOldListSize(): Int {
    return oldList.size
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldTodo = oldList[oldItemPosition]
    val newTodo = newList[newItemPosition]

    return oldTodo.id == newTodo.id
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldTodo = oldList[oldItemPosition]
    val newTodo = newList[newItemPosition]

    return oldTodo.todoText == newTodo.todoText
        && oldTodo.isCompleted == newTodo.isCompleted
        && oldTodo.todoIndex == newTodo.todoIndex
        && oldTodo.ymd == newTodo.ymd
  }

}
