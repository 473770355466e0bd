/*
 * Shows the entries of customColors as a RecyclerView list, one item per color. Each view holder
 * receives the same RecyclerView, initial color and selection listener that were given to this
 * adapter, and on binding it gets its color and its position.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.MenuColorPickerItemBinding

/**
 * This [RecyclerView.Adapter] is embedded as a RecyclerView in the [FloatingMenuFragmentEtil]
 */
class MenuColorPickerAdapter(
    private val colorRecyclerView: RecyclerView,
    private val initialSelectedColor: Int,
    private val customColors: IntArray,
    private val colorSelectedListener: FloatingMenuFragmentEtil.ColorSelectedListener,
) : RecyclerView.Adapter<MenuColorPickerViewHolder>() {

  /**
   * These are set from the parent in onCreateViewHolder, so reading them before the first holder
   * is created throws.
   */
  private lateinit var context: Context
  private lateinit var resources: Resources

  /**
   * The color last picked in this list, null until the initially selected color is first bound.
   */
  var selectedColor: Int? = null

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): MenuColorPickerViewHolder {
    context = parent.context
    resources = context.resources

    val menuColorPickerItemBinding = MenuColorPickerItemBinding
        .inflate(LayoutInflater.from(parent.context), parent, false)

    return MenuColorPickerViewHolder(
        colorRecyclerView,
        menuColorPickerItemBinding,
        initialSelectedColor,
        colorSelectedListener)
  }

  override fun onBindViewHolder(
      holder: MenuColorPickerViewHolder,
      position: Int,
  ) {
    // position indexes directly into customColors, and getItemCount reports that array's size, so
    // the index stays in range.
    holder.setColor(customColors[position], position)
  }

  override fun getItemCount(): Int {
    return customColors.size
  }
}
