package com.alrenex.threethings

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.threethings.databinding.InboxTodoItemBinding
import timber.log.Timber

class InboxTodoAdapter(
  private val toastLayer: FrameLayout,
  private val listener: Listener,
) : RecyclerView.Adapter<InboxTodoViewHolder>() {
  private val modelList: MutableList<InboxTodoViewModel> = arrayListOf()

  /**
   * A read-only view of modelList itself, so it shows later setData changes without copying.
   */
  val models: List<InboxTodoViewModel>
    get() = modelList

  interface Listener {
    fun onInboxTodoTextUpdated(inboxTodoId: String, newInboxTodoText: String)
    fun onInboxTodoTextUpdatedPending(inboxTodoId: String, newText: String, delayMillis: Long)
    fun onInboxTodoIsCompleted(inboxTodoId: String, newIsCompleted: Boolean)
    fun onDeleteButtonClick(inboxTodoId: String)
    fun onTopTodoButtonClick(inboxTodoId: String, ymd: String, todoIndex: Int)
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): InboxTodoViewHolder {
    val binding = InboxTodoItemBinding.inflate(parent.layoutInflater, parent, false)

    // One forwarder per holder, created here. It reads modelList when each event fires, so ids
    // match the current data rather than the data present at creation.
    val listener = object : InboxTodoViewHolder.Listener {
      override fun onInboxTodoTextUpdated(adapterPosition: Int, newText: String) {
        // If the position falls outside the list, for example -1 for a holder with no position,
        // getOrNull gives null and the event is dropped.
        val inboxTodoId = modelList.getOrNull(adapterPosition)?.id ?: return
        this@InboxTodoAdapter.listener.onInboxTodoTextUpdated(inboxTodoId, newText)
      }

      override fun onInboxTodoIsCompleted(adapterPosition: Int, newIsCompleted: Boolean) {
        val inboxTodoId = modelList.getOrNull(adapterPosition)?.id ?: return
        Timber.d("inbox todo $inboxTodoId $newIsCompleted")
        this@InboxTodoAdapter.listener.onInboxTodoIsCompleted(inboxTodoId, newIsCompleted)
      }

      override fun onInboxTodoTextUpdatedPending(adapterPosition: Int, newText: String, delayMillis: Long) {
        val inboxTodoId = modelList.getOrNull(adapterPosition)?.id ?: return
        this@InboxTodoAdapter.listener.onInboxTodoTextUpdatedPending(inboxTodoId, newText, delayMillis)
      }

      override fun onDeleteButtonClick(adapterPosition: Int) {
        val inboxTodoId = modelList.getOrNull(adapterPosition)?.id ?: return
        this@InboxTodoAdapter.listener.onDeleteButtonClick(inboxTodoId)
      }

      override fun onTopTodoButtonClick(adapterPosition: Int, ymd: String, todoIndex: Int) {
        val inboxTodoId = modelList.getOrNull(adapterPosition)?.id ?: return
        this@InboxTodoAdapter.listener.onTopTodoButtonClick(inboxTodoId, ymd, todoIndex)
      }
    }
    return InboxTodoViewHolder(binding, toastLayer, listener)
  }

  override fun onBindViewHolder(
    holder: InboxTodoViewHolder,
    position: Int
  ) {
    val model = modelList[position]
    holder.bind(model)
  }

  override fun getItemCount(): Int {
    return modelList.size
  }

  fun setData(newModels: List<InboxTodoViewModel>) {
    // The diff is computed synchronously against the old contents. This must finish before
    // modelList is cleared, because the callback is handed this same list object.
    val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(InboxTodoViewModelDiffCallback(modelList, newModels))
    modelList.clear()
    modelList.addAll(newModels)
    // Updates are dispatched only after the list is replaced, so any rebinds they trigger read the
    // new models.
    result.dispatchUpdatesTo(this)
  }

  /**
   * Passes the detach on so the holder can react to leaving the screen, beyond the adapter's
   * default handling.
   */
  override fun onViewDetachedFromWindow(holder: InboxTodoViewHolder) {
    super.onViewDetachedFromWindow(holder)
    holder.onViewDetachedFromWindow()
  }
}
