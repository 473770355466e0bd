package com.alrenex.threethings

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.threethings.databinding.DayTitleTripleDotItemBinding

/**
 * Shows one checkbox dot per TopTodoModel under a day title.
 */
class DayTitleTripleDotAdapter() : RecyclerView.Adapter<DayTitleTripleDotsViewHolder>() {

  private val models = mutableListOf<TopTodoModel>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayTitleTripleDotsViewHolder {
    return DayTitleTripleDotsViewHolder(DayTitleTripleDotItemBinding.inflate(parent.layoutInflater, parent, false))
  }

  override fun onBindViewHolder(holder: DayTitleTripleDotsViewHolder, position: Int) {
    holder.bind(models[position])
  }

  override fun getItemCount() = models.size

  fun setData(newModels: List<TopTodoModel>) {
    // The callback is given models itself, so the diff has to run before the clear and addAll that
    // follow. Otherwise the old side would already match the new list.
    val diffResult = DiffUtil.calculateDiff(TopTodoModelDiffCallback(models, newModels))
    models.clear()
    models.addAll(newModels)
    diffResult.dispatchUpdatesTo(this)
  }

}
