package com.alrenex.threethings

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.threethings.databinding.InboxTodoForDayItemBinding

class InboxTodoForDayAdapter(
  private val toastLayer: FrameLayout,
  private val listener: Listener
) : RecyclerView.Adapter<InboxTodoForDayViewHolder>() {
  /**
   * Shared by reference with every holder listener; setData mutates it in place rather than
   * reassigning, so those listeners see the new items.
   */
  private val models = mutableListOf<InboxTodoViewModel>()

  interface Listener {
    fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String)
    fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, completed: Boolean)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxTodoForDayViewHolder {
    return InboxTodoForDayViewHolder(
      toastLayer,
      InboxTodoForDayItemBinding.inflate(parent.layoutInflater, parent, false),
      InboxTodoForDayViewHolderListener(models, listener)
    )
  }

  override fun onBindViewHolder(holder: InboxTodoForDayViewHolder, position: Int) {
    holder.bind(models[position])
  }

  override fun getItemCount() = models.count()

  fun setData(newModels: List<InboxTodoViewModel>) {
    // The diff must be computed before the list is cleared; for example, going from old [a, b] to
    // new [b] yields a removal at position 0.
    val diffCallback = InboxTodoViewModelDiffCallback(models, newModels)
    val diffResult = DiffUtil.calculateDiff(diffCallback)
    models.clear()
    models += newModels
    // Dispatching after the replacement lets any rebind triggered here read the new models.
    diffResult.dispatchUpdatesTo(this)
  }
}
