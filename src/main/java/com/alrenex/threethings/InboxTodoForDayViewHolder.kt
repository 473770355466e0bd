package com.alrenex.threethings

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.fullTimeString
import com.alrenex.etils.extensions.color
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.threethings.databinding.InboxTodoForDayItemBinding

class InboxTodoForDayViewHolder(
  private val toastLayer: FrameLayout,
  private val binding: InboxTodoForDayItemBinding,
  private val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {
  interface Listener {
    fun inboxTodoForDay_checkBoxClick(context: Context, toastLayer: FrameLayout, position: Int)
    fun inboxTodoForDay_textUpdated(position: Int, newText: String)
  }

  private val context = binding.root.context

  /**
   * Resolved once per holder instead of on every bind.
   */
  private val inboxColor: Int = context.color(R.color.inbox_main)

  /**
   * Runs after the context and inboxColor initializers above, since Kotlin executes property
   * initializers and init blocks in declaration order.
   */
  init {
    TodoInputHelper.initInputTypeForInput(binding.todoInput)
    initListeners()
  }

  fun bind(model: InboxTodoViewModel) {
    CheckboxHelper.initCheckboxContainer(binding.checkboxContainer,
        inboxColor, model.isCompleted, model.todoText)
    CheckboxHelper.initCheckboxIcon(binding.checkboxIcon, model.isCompleted)
    // When completedAtMillis is null, let yields null and the time text is cleared, so a reused
    // holder shows no stale time.
    binding.checkboxTime.text = model.completedAtMillis?.let {
      it.fullTimeString
    }
    // The text listener reacts only to editor actions, so filling the field here does not send an
    // update.
    binding.todoInput.setText(model.todoText)
  }

  private fun initListeners() {
    binding.checkboxContainer.setBouncyClickListener {
      // adapterPosition is read at click time; it can be NO_POSITION while a change is pending,
      // and the listener then ignores the click.
      listener.inboxTodoForDay_checkBoxClick(it.context, toastLayer, adapterPosition)
    }
    TodoInputHelper.initOnEditorActionListener(binding.todoInput) {
      // The text is read when the action fires, so it carries the user's edit rather than the
      // bound model's text.
      listener.inboxTodoForDay_textUpdated(adapterPosition, binding.todoInput.text.toString())
    }
  }
}
