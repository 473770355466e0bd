package com.alrenex.threethings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.FancyToastEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.drawable
import com.alrenex.etils.extensions.string
import com.alrenex.threethings.databinding.InboxTodoItemBinding
import com.alrenex.threethings.events.ClearFocusEvent
import com.alrenex.threethings.events.InboxTodoSavePendingEvent

import com.alrenex.etils.etil.registerOnEventBusWhileAttached
import org.greenrobot.eventbus.Subscribe

/**
 * One row of the inbox list. Registers itself on the default EventBus while it is in a window, so
 * every shown row receives save and clear-focus events.
 */
class InboxTodoViewHolder(
    private val binding: InboxTodoItemBinding,
    private val toastLayer: FrameLayout,
    private val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Every callback passes adapterPosition, so the receiver must resolve rows by current position
   * rather than by id.
   */
  interface Listener {
    fun onInboxTodoTextUpdated(adapterPosition: Int, newText: String)
    fun onInboxTodoTextUpdatedPending(adapterPosition: Int, newText: String, delayMillis: Long)
    fun onInboxTodoIsCompleted(adapterPosition: Int, newIsCompleted: Boolean)
    fun onDeleteButtonClick(adapterPosition: Int)
    fun onTopTodoButtonClick(adapterPosition: Int, ymd: String, todoIndex: Int)
  }

  /**
   * Set by bind and read by every click and focus handler; touching it before the first bind
   * throws.
   */
  private lateinit var model: InboxTodoViewModel
  private val context = binding.root.context
  private val inboxColor = context.color(R.color.inbox_main)

  val topTodoButtons: List<ImageView> by lazy {
    listOf(binding.firstTopTodoButton, binding.secondTopTodoButton, binding.thirdTopTodoButton)
  }

  /**
   * Null means nothing unsaved; set only by the text watcher and cleared only by savePending.
   */
  private var pendingTodoText: String? = null

  init {
    binding.root.registerOnEventBusWhileAttached(this)

    TodoInputHelper.initInputTypeForInput(binding.inboxTodoInput)

    initListeners()
  }

  private fun initListeners() {
    TodoInputHelper.initOnEditorActionListener(binding.inboxTodoInput) {
      listener.onInboxTodoTextUpdated(adapterPosition, binding.inboxTodoInput.text.toString())
    }

    binding.checkboxContainer.setBouncyClickListener {
      listener.onInboxTodoIsCompleted(adapterPosition, !model.isCompleted)
    }

    binding.inboxTodoInput.setOnFocusChangeListener { v, hasFocus ->
      if (!hasFocus) {
        savePending()
      }
      updateDeleteButton(hasFocus)
      topTodoButtons.forEachIndexed() { i, button ->
        updateTopTodoButtonVisibility(i, hasFocus)
      }
    }

    // A short tap only shows a hint toast; deleting requires a long press.
    binding.deleteButton.setBouncyClickListener(false, {
      // Regular click
      FancyToastEtil.showToast(toastLayer, context.string(R.string.inbox_todo_long_click_to_delete_toast))
    }, {
      // Long click
      Analytics.track("inbox_delete_button_long_click")
      listener.onDeleteButtonClick(adapterPosition)

      KeyboardEtil.hideKeyboard(binding.inboxTodoInput)
    })

    // Requires model.topTodoYmd to be non-null; the literal 0, 1 or 2 must match this button's
    // position in topTodoButtons.
    binding.firstTopTodoButton.setBouncyClickListener { Analytics.track("top_todo_first_button_click");  listener.onTopTodoButtonClick(adapterPosition, model.topTodoYmd!!, 0) }
    binding.secondTopTodoButton.setBouncyClickListener { Analytics.track("top_todo_second_button_click");  listener.onTopTodoButtonClick(adapterPosition, model.topTodoYmd!!, 1) }
    binding.thirdTopTodoButton.setBouncyClickListener { Analytics.track("top_todo_third_button_click");  listener.onTopTodoButtonClick(adapterPosition, model.topTodoYmd!!, 2) }
  }

  fun bind(model: InboxTodoViewModel) {
    // The model is assigned before setText so any text watcher on the field compares the bound
    // text with itself and records nothing pending.
    this.model = model

    binding.inboxTodoInput.setText(model.todoText)
    bindInputTextChangeListener()

    binding.apply {
      CheckboxHelper.initCheckboxContainer(checkboxContainer, inboxColor, model.isCompleted, model.todoText)
      CheckboxHelper.initCheckboxIcon(checkboxIcon, model.isCompleted)
    }

    bindTopTodoButtons()
  }

  private fun bindTopTodoButtons() {
    val topTodos = model.topTodos
    if (topTodos == null) return

    topTodoButtons.forEachIndexed() { i, button ->
      val todoAtIndex = topTodos.firstOrNull { it.todoIndex == i }
      // A slot with no entry or empty text counts as free: the button shows the up icon with 7dp
      // padding, otherwise the replace icon with 9dp.
      val hasTopTodo = todoAtIndex?.todoText?.isNotEmpty() ?: false
      val upIcon = context.drawable(R.drawable.up_icon)
      val replaceIcon = context.drawable(R.drawable.replace_icon)

      updateTopTodoButtonVisibility(i)
      button.setImageDrawable(if (hasTopTodo) replaceIcon else upIcon)

      val paddingDp = if (hasTopTodo) 9 else 7
      val paddingPx = paddingDp.dpToPx
      button.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }
  }

  private fun updateTopTodoButtonVisibility(todoIndex: Int, hasFocus: Boolean = false) {
    val topTodoButton = topTodoButtons[todoIndex]
    val topTodos = model.topTodos
    val todoAtIndex = topTodos?.firstOrNull { it.todoIndex == todoIndex }
    val isTopTodoCompleted = todoAtIndex?.isCompleted ?: false

    if (isTopTodoCompleted || model.isCompleted || hasFocus) {
      topTodoButton.visibility = View.GONE
    } else {
      topTodoButton.visibility = View.VISIBLE
    }
  }

  private fun bindInputTextChangeListener() {
    binding.inboxTodoInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(editable: Editable?) {
        val newText = editable?.toString()
        // Only text that differs from the bound model is recorded as pending.
        if (newText != model.todoText) {
          pendingTodoText = newText
        }
      }
    })
  }

  private fun updateDeleteButton(hasFocus: Boolean) {
    binding.deleteButton.visibility = if (hasFocus) View.VISIBLE else View.GONE
  }

  /**
   * Reports the pending text with a 1000 ms delay and always leaves pendingTodoText null
   * afterwards; with nothing pending it does nothing.
   */
  fun savePending() {
    val pending = pendingTodoText ?: return
    // A holder that is no longer bound to a row cannot report where to save, so the pending text
    // is dropped, not left for the next todo the holder is bound to.
    if (adapterPosition == RecyclerView.NO_POSITION) {
      CrashEtil.logAndShowToast("-1 adapterPosition can't save pending inbox todo \"$pending\"")
      pendingTodoText = null
      return
    }

    // Text equal to the bound model is discarded without a callback.
    if (pending != model.todoText) {
      listener.onInboxTodoTextUpdatedPending(adapterPosition, pending, 1000L)
    }

    pendingTodoText = null
  }

  @Subscribe
  fun onSavePendingEvent(event: InboxTodoSavePendingEvent) {
    savePending()
  }

  @Subscribe
  fun onClearFocusEvent(event: ClearFocusEvent) {
    binding.inboxTodoInput.clearFocus()
  }

  /**
   * Clearing focus triggers the focus listener, which saves any pending text before the row leaves
   * the screen.
   */
  fun onViewDetachedFromWindow() {
    binding.inboxTodoInput.clearFocus()
  }

  /**
   * Returns true when the back press was consumed by leaving the text field, which also saves
   * pending text through the focus listener.
   */
  fun onBackPressed(): Boolean {
    val inboxTodoInput = binding.inboxTodoInput
    if (inboxTodoInput.hasFocus()) {
      inboxTodoInput.clearFocus()
      return true
    }
    return false
  }

}
