package com.alrenex.etils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import carbon.drawable.CheckedState
import com.alrenex.etils.databinding.GodTodoItemBinding

class GodTodoViewHolder(private val binding: GodTodoItemBinding, private val listener: GodTodoViewHolder.Listener) : RecyclerView.ViewHolder(binding.root) {

  interface Listener {
    fun onTodoChecked(id: String, isChecked: Boolean)
    fun onTodoClick(id: String, anchorView: View, x: Float, y: Float)
  }

  private val context = binding.root.context

  private lateinit var internalTodo: InternalTodoFS

  init {
    binding.todoCheckbox.setOnCheckedChangeListener { check, checkedState ->
      listener.onTodoChecked(internalTodo.id, checkedState == CheckedState.CHECKED)
    }

    binding.todoEditText.setCoordinateBouncyClickListener { view, x, y ->
      listener.onTodoClick(internalTodo.id, binding.todoEditText, x, y)
    }
  }

  fun bind(internalTodo: InternalTodoFS) {
    this.internalTodo = internalTodo

    // Have to be double sure to set all these
    binding.todoEditText.setText(internalTodo.todoText)
    binding.todoCheckbox.setChecked(internalTodo.isChecked)
  }

}
