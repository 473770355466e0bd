/*
 * Tells DiffUtil how two DayModel lists differ: a row is the same day when its ymd matches, and
 * unchanged when its selection flag matches as well.
 */
package com.alrenex.threethings

import androidx.recyclerview.widget.DiffUtil

class DayModelDiffCallback(private val oldList: List<DayModel>,
                           private val newList: List<DayModel>)
  : DiffUtil.Callback() {

  override fun getOldListSize(): Int {
    return oldList.size
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  /**
   * Identity rests on ymd alone, so toggling a day's selection counts as a change to the same row,
   * not as a removal plus an insert.
   */
  override fun areItemsTheSame(oldItemPosition: Int,
                               newItemPosition: Int): Boolean {
    val oldModel = oldList[oldItemPosition]
    val newModel = newList[newItemPosition]
    if (oldModel.ymd == newModel.ymd) {
      return true
    }
    return false
  }

  override fun areContentsTheSame(oldItemPosition: Int,
                                  newItemPosition: Int): Boolean {
    val oldModel = oldList[oldItemPosition]
    val newModel = newList[newItemPosition]
    // From this point on we assume that "areItemsTheSame" was true (same ymd)
    return oldModel.isSelected == newModel.isSelected
  }
}
