package com.alrenex.threethings

import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.dpToPx
import com.alrenex.threethings.databinding.DayTitleTripleDotItemBinding
import kotlin.math.roundToInt

class DayTitleTripleDotsViewHolder(private val binding: DayTitleTripleDotItemBinding)
  : RecyclerView.ViewHolder(binding.root) {

  private val context = binding.root.context

  fun bind(model: TopTodoModel) {
    val hasTodoText = model.todoText.isNotEmpty()
    // Dulls the checkbox for todos that are neither completed nor filled in
    binding.checkbox.alpha =
        if (!model.isCompleted && !hasTodoText) 0.25f
        else 1f

    val firstSecondThirdColor = FirstSecondThirdHelper.getColor(context, model.todoIndex)
    with(binding.checkbox) {
      background = GradientDrawable().apply {
        if (model.isCompleted) {
          setColor(firstSecondThirdColor)
        } else {
          val checkboxStrokeWidth = 1.1f
          // setStroke takes whole pixels, so 1.1dp at density 2 gives 2.2px, which rounds to 2.
          setStroke(checkboxStrokeWidth.dpToPx.roundToInt(), firstSecondThirdColor)
          cornerRadius = 2f.dpToPx
        }
      }
    }

    with(binding.checkboxIcon) {
      CheckboxHelper.initCheckboxIcon(this, model.isCompleted)
    }
  }

}
