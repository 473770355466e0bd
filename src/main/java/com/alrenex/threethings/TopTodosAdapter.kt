package com.alrenex.threethings

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.etil.layoutInflater
import com.alrenex.threethings.databinding.TopTodoItemBinding

import timber.log.Timber

class TopTodosAdapter(
  private val topTodoRepo: TopTodoRepo,
  private val toastLayer: FrameLayout,
  private val listener: Listener
) : RecyclerView.Adapter<TopTodoViewHolder>() {

  /**
   * Read by position in every row callback; it is only cleared and refilled, never reassigned, so
   * listeners created earlier see the current contents.
   */
  private val models: MutableList<TopTodoModel> = mutableListOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopTodoViewHolder {
    val inflater = parent.layoutInflater
    val itemBinding = TopTodoItemBinding.inflate(inflater, parent, false)
    // The per-row listener looks up the model when the callback fires, not when the holder is
    // created, so the position must be valid in the current list at that moment.
    return TopTodoViewHolder(
      topTodoRepo,
      toastLayer,
      itemBinding,
      object : TopTodoViewHolder.Listener {
        override fun onTopTodoTextUpdated(position: Int, todoText: String) {
          val model = models[position]
          listener.onTopTodoTextUpdated(model.ymd, model.todoIndex, todoText)
        }

        override fun onTopTodoTextUpdatedPending(position: Int, todoText: String, delayMillis: Long) {
          val model = models[position]
          listener.onTopTodoTextUpdatedPending(model.ymd, model.todoIndex, todoText, delayMillis)
        }

        override fun onTopTodoIsCompletedUpdated(anchorView: View, position: Int, newIsCompleted: Boolean) {
          val model = models[position]
          listener.onTopTodoIsCompletedUpdated(anchorView, model.id, model.ymd, model.todoIndex, newIsCompleted)
        }

        override fun onTopTodoRightArrowClick(position: Int, todoIndex: Int) {
          val model = models[position]
          listener.onTopTodoRightArrowClick(model.ymd, model.todoIndex, model.todoText)
        }
      }
    )
  }

  override fun onBindViewHolder(holder: TopTodoViewHolder, position: Int) {
    holder.bind(models[position])
  }

  override fun getItemCount(): Int {
    return models.size
  }

  fun setData(newModels: List<TopTodoModel>) {
    Timber.d("TopTodosAdapter.setData")
    // The diff is computed first, then the list is refilled, then updates are dispatched, so the
    // adapter already returns the new contents when RecyclerView reacts.
    val diffCallback = TopTodoModelDiffCallback(models, newModels)
    val diffResult = DiffUtil.calculateDiff(diffCallback)
    models.clear()
    models.addAll(newModels)
    diffResult.dispatchUpdatesTo(this)
  }

  override fun onViewDetachedFromWindow(holder: TopTodoViewHolder) {
    Timber.d("TopTodosAdapter.onViewDetachedFromWindow")
    // Pending state is saved both when a row leaves the window and when it is recycled, before it
    // can be bound to another position.
    holder.savePending()
    super.onViewDetachedFromWindow(holder)
  }

  override fun onViewRecycled(holder: TopTodoViewHolder) {
    Timber.d("TopTodosAdapter.onViewRecycled")
    holder.savePending()
    super.onViewRecycled(holder)
  }

  /**
   * Move item within recyclerview while the move is in progress. Builds a copy of the models
   * with the item relocated and diffs it in through [setData].
   */
  fun moveItem_inProgress(fromPosition: Int, toPosition: Int) {
    Timber.d("TopTodosAdapter.moveItem_inProgress")
    // Each model is rebuilt as a new TopTodoModel, so setData receives a separate list rather than
    // the live one.
    val copiedList = mutableListOf<TopTodoModel>()
    models.forEach {
      copiedList.add(
        TopTodoModel(
          id = it.id,
          ymd = it.ymd,
          todoIndex = it.todoIndex,
          todoText = it.todoText,
          isCompleted = it.isCompleted,
          color = it.color,
          completedTimeMillis = it.completedTimeMillis,
          createdAtMillis = it.createdAtMillis
        )
      )
    }
    // Example: moving 0 to 2 in [A,B,C] removes A to give [B,C], then inserts it at index 2 to
    // give [B,C,A]; toPosition indexes the shortened list, and an out-of-range index makes
    // removeAt or add throw.
    val moveModel = models[fromPosition]
    copiedList.removeAt(fromPosition)
    copiedList.add(toPosition, moveModel)
    setData(copiedList)
  }

  /**
   * Callback for when global move motion of the items is finished
   */
  fun moveItem_hasFinished() {
    // Intermediate drag steps only update the adapter, so the listener hears about the order only
    // here.
    Analytics.track("top_todo_moved")
    listener.onTopTodoMoved(models)
  }

  interface Listener {
    fun onTopTodoTextUpdated(ymd: String, todoIndex: Int, todoText: String)
    fun onTopTodoTextUpdatedPending(ymd: String, todoIndex: Int, todoText: String, delayMillis: Long)
    fun onTopTodoIsCompletedUpdated(anchorView: View, todoId: String?, ymd: String, todoIndex: Int, newIsCompleted: Boolean)
    fun onTopTodoMoved(models: List<TopTodoModel>)
    fun onTopTodoRightArrowClick(ymd: String, todoIndex: Int, todoText: String)
  }

}
