/*
 * Binds a list of DayModel items into a RecyclerView, with one DayViewHolder per day. Each holder
 * gets the shared repos, the toast layer and a DayViewHolderListener that wraps the screen's
 * Listener. setData replaces models and dispatches DiffUtil updates. The ymd lookups map between a
 * day string and its adapter position.
 */
package com.alrenex.threethings

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.threethings.databinding.DayItemBinding
import timber.log.Timber

class DayAdapter(
    private val topTodoRepo: TopTodoRepo,
    private val inboxForDayRepo: InboxForDayRepo,
    private val toastLayer: FrameLayout,
    private val listener: Listener
) : RecyclerView.Adapter<DayViewHolder>() {

  /**
   * The list is public and mutable, but the adapter is only notified of changes made through
   * setData.
   */
  val models = mutableListOf<DayModel>()

  override fun onCreateViewHolder(parent: ViewGroup,
                                  viewType: Int): DayViewHolder {
    // attachToRoot is false because RecyclerView attaches item views itself.
    val binding = DayItemBinding.inflate(parent.layoutInflater, parent, false)
    return DayViewHolder(
        topTodoRepo, inboxForDayRepo, toastLayer, binding = binding,
        listener = DayViewHolderListener(listener)
    )
  }

  override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
    holder.bind(models[position])
  }

  override fun getItemCount(): Int = models.size

  fun setData(newModels: List<DayModel>) {
    Timber.d("DayAdapter.setData")

    // The diff must be calculated before models is cleared. Dispatching after the list is refilled
    // means any rebinds read the new models.
    val result = DiffUtil.calculateDiff(DayModelDiffCallback(models, newModels))
    models.clear()
    models.addAll(newModels)
    result.dispatchUpdatesTo(this)
  }

  /**
   * Linear search that returns the first matching day, or NO_POSITION (-1) if there is none.
   */
  fun getAdapterPosition(ymd: String): Int {
    for ((index, model) in models.withIndex()) {
      if (model.ymd == ymd) return index
    }
    return RecyclerView.NO_POSITION
  }

  /**
   * Throws for an out-of-range position, including NO_POSITION.
   */
  fun getYmd(position: Int): String {
    return models[position].ymd
  }

  /**
   * These callbacks are implemented by the screen and reached from the holders through
   * DayViewHolderListener.
   */
  interface Listener {
    fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String)

    fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, isCompleted: Boolean)

    fun onTopTodoTextUpdated(ymd: String, todoIndex: Int, todoText: String)

    /**
     * This is the delayed variant of onTopTodoTextUpdated and carries the delay in milliseconds.
     */
    fun onTopTodoTextUpdatedPending(ymd: String,
                                    todoIndex: Int,
                                    todoText: String,
                                    delayMillis: Long)

    // This fires right when we're done dragging a todo.
    fun onTopTodoMoved(models: List<TopTodoModel>)

    fun onTopTodoIsCompletedUpdated(anchorView: View,
                                    todoId: String?,
                                    ymd: String,
                                    todoIndex: Int,
                                    isCompleted: Boolean)

    fun onTopTodoRightArrowClick(ymd: String,
                                 todoIndex: Int,
                                 todoText: String)
  }
}
