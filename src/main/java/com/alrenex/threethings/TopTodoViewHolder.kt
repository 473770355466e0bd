package com.alrenex.threethings

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.addDays
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.FancyToastEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.fullTimeString
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringWithValue
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.threethings.databinding.TopTodoItemBinding
import com.alrenex.threethings.events.ClearFocusEvent
import com.alrenex.threethings.events.TopTodoSavePendingEvent
import kotlin.math.roundToInt
import com.alrenex.etils.etil.registerOnEventBusWhileAttached
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class TopTodoViewHolder(
    private val topTodoRepo: TopTodoRepo,
    private val toastLayer: FrameLayout,
    private val binding: TopTodoItemBinding,
    private val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {

  /**
   * Set only in bind, and every listener reads it, so a tap or save before the first bind throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var model: TopTodoModel
  /**
   * Typed text not yet handed to the Listener, where null means nothing is pending;
   * afterTextChanged sets it and savePending clears it.
   */
  private var pendingTodoText: String? = null

  private val context: Context = binding.root.context
  val mainContainer: ConstraintLayout = binding.mainContainer

  init {
    Timber.d("TopTodoViewHolder.init")
    // Registers this holder on the default bus while its row is in a window, so save-pending and
    // clear-focus broadcasts reach every shown row and none that is gone.
    binding.root.registerOnEventBusWhileAttached(this)
    TodoInputHelper.initInputTypeForInput(binding.topTodoInput)
    initListeners()
  }

  fun bind(model: TopTodoModel) {
    Timber.d("TopTodoViewHolder.bind ymd=${model.ymd}")
    this.model = model

    bindInput()
    bindRightArrow()
    // Draws from the stored text here, and the watcher later redraws from the edited text so the
    // checkbox follows typing.
    updateCheckbox(model.todoText)
    bindTime()

    // listen to tomorrow's corresponding todo for this item to update the arrow
    val tomorrowYmd = model.ymd.addDays(1)
    // one callback per slot: the repo keeps only the last callback of an id
    topTodoRepo.subscribeToTopTodos(tomorrowYmd, "TopTodoViewHolder.bind${model.todoIndex}") { tomorrowTodos ->
        // A reused row keeps this callback after it is bound to another day or slot: ignore it then
        if (this.model !== model) return@subscribeToTopTodos
        val tomorrowTodoAtIndex: TopTodoFS? = tomorrowTodos.firstOrNull { it.todoIndex == model.todoIndex }
        updateRightArrow(tomorrowTodoAtIndex)
    }
  }

  fun savePending() {
    if (pendingTodoText == null) return

    if (adapterPosition == RecyclerView.NO_POSITION) {
      // Returns without clearing pendingTodoText, so the text stays pending for a later call once
      // the row has a position.
      CrashEtil.logAndShowToast("-1 adapterPosition can't save pending top todo \"$pendingTodoText\"")
      return
    }

    // A pending value can equal the stored text after typing back, as in "abc" to "ab" to "abc",
    // and then no update is sent.
    if (pendingTodoText != model.todoText) {
      // Uses a 1000 ms delay, whereas the Enter action calls onTopTodoTextUpdated without one.
      listener.onTopTodoTextUpdatedPending(adapterPosition, pendingTodoText!!, 1000L)
    }

    // Cleared even when nothing was sent, so the next edit starts a fresh pending value.
    pendingTodoText = null
  }

  @Subscribe
  fun onSavePendingEvent(event: TopTodoSavePendingEvent) {
    savePending()
  }

  @Subscribe
  fun onClearFocusEvent(event: ClearFocusEvent) {
    binding.topTodoInput.clearFocus()
  }

  fun hasFocus() = binding.topTodoInput.hasFocus()

  private fun initListeners() {
    TodoInputHelper.initOnEditorActionListener(binding.topTodoInput) {
      // Sends the field's current text immediately and leaves pendingTodoText unchanged.
      listener.onTopTodoTextUpdated(adapterPosition, binding.topTodoInput.text.toString())
    }

    binding.checkboxContainer.setBouncyClickListener {
      if (!model.todoText.isEmpty()) {
        val newIsCompleted = !model.isCompleted
        analyticsTrackCheckboxClick(newIsCompleted)
        listener.onTopTodoIsCompletedUpdated(binding.checkboxContainer, adapterPosition, newIsCompleted)
      } else {
        // Don't allow checking of an empty text todo
        Analytics.track("top_todo_checkbox_click_without_text")
        binding.topTodoInput.requestFocus()
        ViewEtil.gainFocus_hack(binding.topTodoInput)
        FancyToastEtil.showToast(toastLayer, context.string(R.string.click_checkbox_with_empty_todo_toast))
      }
    }

    binding.rightArrow.setBouncyClickListener {
      listener.onTopTodoRightArrowClick(adapterPosition, model.todoIndex)
    }

    // Losing focus is what normally flushes typed text.
    binding.topTodoInput.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        // lost focus so let's save pending
        savePending()
      }
    }
  }

  private fun analyticsTrackCheckboxClick(newIsCompleted: Boolean) {
    if (newIsCompleted) {
      Analytics.track("top_todo_checkbox_completed")
    } else {
      Analytics.track("top_todo_checkbox_uncompleted")
    }
  }

  private fun bindInput() {
    // Set Colors
    val firstSecondThirdColor = FirstSecondThirdHelper.getColor(context, model.todoIndex)
    binding.topTodoInput.apply {
      // The field keeps the user's text while focused instead of being overwritten by the model,
      // and the watcher is added only in this branch.
      if (!hasFocus()) {
        setText(model.todoText)
        bindInputTextChangeListener()
      }
      hint = context.stringWithValue(R.string.top_todo_hint, FirstSecondThirdHelper.getString(context, model.todoIndex))
      setTextColor(firstSecondThirdColor)
      // The hint uses the slot color at 30% alpha.
      setHintTextColor(ColorEtil.applyAlpha(firstSecondThirdColor, 0.3f))
    }
  }

  private fun bindRightArrow() {
    val firstSecondThirdColor = FirstSecondThirdHelper.getColor(context, model.todoIndex)
    binding.rightArrow.setCustomColor(firstSecondThirdColor)
  }

  private fun updateRightArrow(tomorrowTodo: TopTodoFS?) {
    val todoTextEmpty: Boolean = model.todoText.isEmpty()
    val tomorrowTodoEmpty: Boolean = tomorrowTodo == null || tomorrowTodo.todoText.isEmpty()
    val showArrow = !model.isCompleted && !todoTextEmpty && tomorrowTodoEmpty
    binding.rightArrow.visibility = if (showArrow) View.VISIBLE else View.INVISIBLE
  }

  private fun updateCheckbox(todoText: String) {
    val firstSecondThirdColor = FirstSecondThirdHelper.getColor(context, model.todoIndex)
    // The width is 2.5 dp converted to pixels and rounded, which gives 5 px at density 2.0.
    CheckboxHelper.initCheckboxContainer(binding.checkboxContainer, firstSecondThirdColor, model.isCompleted, todoText, 2.5f.dpToPx.roundToInt())
    CheckboxHelper.initCheckboxIcon(binding.checkboxIcon, model.isCompleted, true)
  }


  private fun bindInputTextChangeListener() {
    binding.topTodoInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        val editedText: String = s?.toString() ?: ""
        updateCheckbox(editedText)
        // Only a real difference becomes pending, and typing back to the stored text doesn't clear
        // an earlier pending value; savePending filters that case.
        if (editedText != model.todoText) {
          pendingTodoText = editedText
        }
      }
    })
  }

  private fun bindTime() {
    binding.checkboxTime.text = if (model.completedTimeMillis != null) model.completedTimeMillis!!.fullTimeString else ""

    val firstSecondThirdColor = FirstSecondThirdHelper.getColor(context, model.todoIndex)
    binding.checkboxTime.setTextColor(firstSecondThirdColor)
  }

  // Returns true when the back press was consumed by clearing the input's focus
  fun onBackPressed(): Boolean {
    if (binding.topTodoInput.hasFocus()) {
      binding.topTodoInput.clearFocus()
      return true
    } else {
      return false
    }
  }

  /**
   * Positions come from adapterPosition and can be NO_POSITION, and savePending is the only caller
   * that checks for it.
   */
  interface Listener {
    fun onTopTodoTextUpdatedPending(position: Int, todoText: String, delayMillis: Long)
    fun onTopTodoRightArrowClick(adapterPosition: Int, todoIndex: Int)
    fun onTopTodoTextUpdated(position: Int, todoText: String)
    fun onTopTodoIsCompletedUpdated(anchorView: View, position: Int, newIsCompleted: Boolean)
  }
}
