/*
 * Shows a list of strings in a RecyclerView. Each holder gets its own inflated item binding, not
 * yet attached to the parent, and the string at the bound position goes to the holder's bind.
 */
package com.alrenex.etils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ExampleRecyclerItemBinding

class ExampleRecyclerAdapter(

) : RecyclerView.Adapter<ExampleRecyclerViewHolder>() {

  /**
   * The item count and every bind read this same list, so positions always index into it.
   */
  private val models = listOf<String>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleRecyclerViewHolder {
    val binding =
      ExampleRecyclerItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent, false
      )
    return ExampleRecyclerViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ExampleRecyclerViewHolder, position: Int) {
    val model = models[position]
    holder.bind(model)
  }

  override fun getItemCount() = models.size
}
