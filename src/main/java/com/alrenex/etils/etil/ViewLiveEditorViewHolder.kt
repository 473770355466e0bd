/*
 * Binds one property row of the live editor: it shows the model's name and formatted value and
 * routes both button clicks to a Listener along with the model's property. bind must run before
 * any click, since the click lambdas read the lateinit model.
 */
package com.alrenex.etils.etil

import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ViewLiveEditorItemBinding
import com.alrenex.etils.setBouncyClickListener
import java.math.BigDecimal
import java.math.RoundingMode

class ViewLiveEditorViewHolder(private val binding: ViewLiveEditorItemBinding,
                               private val listener: Listener): RecyclerView.ViewHolder(binding.root) {

  interface Listener {
    fun onLeftButtonClick(viewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty)
    fun onRightButtonClick(viewHolder: ViewLiveEditorViewHolder, property: LiveEditorProperty)
  }

  lateinit var model: ViewLiveEditorModel

  fun bind(model: ViewLiveEditorModel) {
    this.model = model
    binding.viewLiveEditorPropertyName.setText(model.propertyName)
    updateValueText(model.propertyValue)

    initListeners()
  }

  private fun updateValueText(propertyValue: Any) {
    // Example: 0.125f becomes 0.12 under HALF_EVEN rounding, while non-floating values are shown
    // through their own toString.
    val updatedPropertyValue: Any = when (propertyValue) {
      // Show floating point values rounded to two decimal places
      is Float -> BigDecimal(propertyValue.toDouble()).setScale(2, RoundingMode.HALF_EVEN)
      is Double -> BigDecimal(propertyValue).setScale(2, RoundingMode.HALF_EVEN)
      else -> propertyValue
    }

    binding.viewLiveEditorPropertyValue.setText(updatedPropertyValue.toString())
  }

  private fun initListeners() {
    // The lambdas read model when clicked, not when bound, so a recycled holder reports the
    // property of its latest bind.
    binding.leftButton.setBouncyClickListener {
      listener.onLeftButtonClick(this, model.property)
    }
    binding.rightButton.setBouncyClickListener {
      listener.onRightButtonClick(this, model.property)
    }
  }
}
