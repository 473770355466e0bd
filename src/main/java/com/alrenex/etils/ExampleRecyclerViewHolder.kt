/*
 * Holds one row's binding and shows a plain string in its text view.
 */
package com.alrenex.etils

import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ExampleRecyclerItemBinding

class ExampleRecyclerViewHolder(private val binding: ExampleRecyclerItemBinding) : RecyclerView.ViewHolder(binding.root) {

  fun bind(model: String) {
    binding.textView.text = model
  }
}
