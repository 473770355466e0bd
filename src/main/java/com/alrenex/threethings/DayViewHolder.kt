package com.alrenex.threethings

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import carbon.recycler.ItemTouchHelper
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.isToday
import com.alrenex.etils.extensions.string
import com.alrenex.threethings.databinding.DayItemBinding
import com.alrenex.threethings.information_inline_dialog.InformationalInlineDialogHelper
import java.util.Locale
import timber.log.Timber

class DayViewHolder(
  private val topTodoRepo: TopTodoRepo,
  private val inboxForDayRepo: InboxForDayRepo,
  private val toastLayer: FrameLayout,
  private val binding: DayItemBinding,
  private val listener: Listener,
) : RecyclerView.ViewHolder(binding.root) {

  private val context = binding.root.context
  private var model: DayModel? = null
  private lateinit var topTodosAdapter: TopTodosAdapter
  /**
   * Lazy, but first used by initTopTodosRecyclerView during init, so in practice it is built
   * together with the holder.
   */
  private val itemTouchHelper by lazy {
    val callback: ItemTouchHelper.Callback = TopTodoTapToDragCallback(context)
    ItemTouchHelper(callback)
  }
  /**
   * Declared above the init block so it is already built when initInboxTodosForDayRecyclerView
   * assigns it; declared below, that call would see it uninitialized.
   */
  private val inboxTodoForDayAdapter = InboxTodoForDayAdapter(toastLayer, InboxTodoForDayAdapterListener(listener))

  init {
    Timber.d("DayViewHolder.init")

    initTopTodosRecyclerView()
    initInboxTodosForDayRecyclerView()
    initListeners()
  }

  /**
   * These lists are initialized after the init block, so nothing called from init may touch them.
   */
  private val topTodos = mutableListOf<TopTodoFS>()
  private val inboxTodos = mutableListOf<InboxTodoFS>()

  fun bind(model: DayModel) {
    Timber.d("DayViewHolder.bind ymd=${model.ymd}")

    this.model = model
    Timber.d("bind new day ymd=${model.ymd}")
    val informationalInlineDialogContainer = binding.informationalInlineDialogContainer
    InformationalInlineDialogHelper.maybeShowInformationalInlineDialog(context, informationalInlineDialogContainer, model.ymd)

    bindTitle(model)
    bindTopTodosAdapter(model)
    bindInboxAdapter(model)
  }

  /**
   * Walks adapter positions from 0 up to the number of attached children and skips any position
   * without an attached TopTodoViewHolder.
   */
  fun hasFocus(): Boolean {
    for (i in 0 until binding.topTodosRecyclerView.childCount) {
      val topTodoViewHolder = binding.topTodosRecyclerView.findViewHolderForAdapterPosition(i) as? TopTodoViewHolder
        ?: continue
      if (topTodoViewHolder.hasFocus()) return true
    }
    return false
  }

  private fun initTopTodosRecyclerView() {
    itemTouchHelper.attachToRecyclerView(binding.topTodosRecyclerView)
    binding.topTodosRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    topTodosAdapter = TopTodosAdapter(topTodoRepo, toastLayer, TopTodosAdapterListener(listener))

    binding.topTodosRecyclerView.adapter = topTodosAdapter
  }

  private fun initInboxTodosForDayRecyclerView() {
    binding.inboxTodosRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    binding.inboxTodosRecyclerView.adapter = inboxTodoForDayAdapter
  }

  private fun bindTitle(model: DayModel) {
    binding.dayOfWeek.text =
      if (model.ymd.isToday()) context.string(R.string.today)
      else DateEtil.getDayOfWeekLongString(model.ymd, Locale.getDefault())
  }

  private fun bindTopTodosAdapter(model: DayModel) {
    // Placeholder rows show at once, because the subscription may answer later and then replaces
    // them.
    topTodosAdapter.setData(TopTodoModel.getInitialModels(context, model.ymd))
    topTodoRepo.subscribeToTopTodos(model.ymd, "DayViewHolder.bind") { topTodos ->
      // A recycled holder keeps this callback after it is bound to another day: ignore it then
      if (this.model?.ymd != model.ymd) return@subscribeToTopTodos
      Timber.d("subscribe callback ${topTodos.debugString}")
      this.topTodos.clear()
      this.topTodos.addAll(topTodos)
      val topTodoModels = TopTodoModel.toModels_padded(context, model.ymd, topTodos)
      topTodosAdapter.setData(topTodoModels)
    }
  }

  private fun bindInboxAdapter(model: DayModel) {
    inboxForDayRepo.subscribeTodos(model.ymd) { inboxTodos ->
      if (this.model?.ymd != model.ymd) return@subscribeTodos
      this.inboxTodos.clear()
      this.inboxTodos.addAll(inboxTodos)
      updateInboxTodoAdapter(inboxTodos, model)
    }
  }

  private fun updateInboxTodoAdapter(inboxTodos: List<InboxTodoFS>,
                                     model: DayModel) {
    val inboxModels = inboxTodos.toModels(topTodos, model.ymd)
    Timber.d("inboxModels for ${model.ymd}: ${inboxTodos.map { it.todoText }}")
    inboxTodoForDayAdapter.setData(inboxModels)
  }

  fun onBackPressed(): Boolean {
    for (i in 0 until (binding.topTodosRecyclerView.adapter?.itemCount ?: 0)) {
      val topTodoViewHolder = binding.topTodosRecyclerView.findViewHolderForAdapterPosition(i) as? TopTodoViewHolder
        ?: continue
      if (topTodoViewHolder.onBackPressed()) {
        return true
      }
    }
    return false
  }

  private fun initListeners() {
  }

  interface Listener {
    fun onTopTodoTextUpdated(ymd: String, todoIndex: Int, todoText: String)
    fun onTopTodoTextUpdatedPending(ymd: String, todoIndex: Int, todoText: String, delayMillis: Long)
    fun onTopTodoRightArrowClick(ymd: String, todoIndex: Int, todoText: String)
    fun onTopTodoIsCompletedUpdated(anchorView: View,
                                    todoId: String?,
                                    ymd: String,
                                    todoIndex: Int,
                                    newIsCompleted: Boolean)
    fun onTopTodoMoved(models: List<TopTodoModel>)
    fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, completed: Boolean)
    fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String)
  }

}
