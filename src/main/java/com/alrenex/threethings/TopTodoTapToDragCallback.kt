/*
 * Tracks whether a drag moved anything, so the adapter is told to save once per drop.
 */
package com.alrenex.threethings

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import carbon.recycler.ItemTouchHelper

/**
 * Drags the three top todos up and down: each step moves the row in TopTodosAdapter, and the drop
 * saves the new order.
 */
class TopTodoTapToDragCallback(context: Context) : ItemTouchHelper.Callback() {

  /**
   * Set by any move during a drag, so the drop saves only when the order changed.
   */
  private var hasMoved = false

  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
  }

  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    // Each step shifts the row at once; any other adapter type makes the move fail.
    val adapter = recyclerView.adapter as? TopTodosAdapter ?: return false
    adapter.moveItem_inProgress(viewHolder.adapterPosition, target.adapterPosition)
    hasMoved = true
    return true
  }

  /**
   * Swipe flags are 0, so this is never called with a real swipe.
   */
  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
  }

  override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    super.clearView(recyclerView, viewHolder)
    if (hasMoved) (recyclerView.adapter as? TopTodosAdapter)?.moveItem_hasFinished()
    // Reset so the next drag starts clean, e.g. a tap that never moved saves nothing.
    hasMoved = false
  }
}
