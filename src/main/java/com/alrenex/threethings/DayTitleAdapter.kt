/*
 * Shows a list of day titles, one per DayModel, with one of them selected. setData replaces the
 * list through DiffUtil, and setSelectedState builds a re-flagged list and posts it to setData.
 * Taps from each view holder go through the listener made in onCreateViewHolder, which moves the
 * selection before passing the position on to the outer Listener.
 */
package com.alrenex.threethings

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.layoutInflater
import com.alrenex.threethings.databinding.DayTitleItemBinding
import timber.log.Timber

class DayTitleAdapter(
  private val dayTitleRecyclerView: RecyclerView,
  private val topTodoRepo: TopTodoRepo,
  private val listener: Listener,
) : RecyclerView.Adapter<DayTitleViewHolder>() {

  private val models = mutableListOf<DayModel>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayTitleViewHolder {
    return DayTitleViewHolder(
      topTodoRepo = topTodoRepo,
      binding = DayTitleItemBinding.inflate(parent.layoutInflater, parent, false),
      listener = object : DayTitleViewHolder.Listener {
        override fun onDayTitleClick(position: Int) {
          setSelectedState(position)

          listener.onDayTitleClick(position)
        }
      }
    )
  }

  override fun onBindViewHolder(holder: DayTitleViewHolder, position: Int) {
    holder.bind(models[position])
  }

  override fun getItemCount() = models.size

  fun setSelectedState(position: Int) {
    Timber.d("aa setSelected=" + position)
    val newModels = mutableListOf<DayModel>()
    models.forEach { model -> newModels.add(model.copy()) }
    // When position is in range, exactly one flag ends up true: position 2 of 5 marks only index
    // 2. NO_POSITION (-1) leaves every day unselected.
    newModels.forEachIndexed { index, model ->
      model.isSelected = false
      if (index == position) model.isSelected = true
    }

    // Posting to the RecyclerView's queue makes the diff and notify calls run after the current
    // click handling returns.
    dayTitleRecyclerView.post { setData(newModels) }
  }

  fun setData(newModels: List<DayModel>) {
    Timber.d(newModels.joinToString(", ") { it.ymd })
    // The diff must be worked out before models is cleared, because the callback is handed this
    // same list as the old one.
    val diffResult = DiffUtil.calculateDiff(DayModelDiffCallback(this.models, newModels))
    this.models.clear()
    this.models.addAll(newModels)
    diffResult.dispatchUpdatesTo(this)
  }

  /** Returns the position of the day with the given ymd, or -1 if it isn't in the list. */
  fun getAdapterPosition(ymd: String): Int {
    models.forEachIndexed { index, model ->
      if (model.ymd == ymd) return index
    }
    return RecyclerView.NO_POSITION
  }

  fun getYmdForAdapterPosition(position: Int): String {
    return models[position].ymd
  }

  interface Listener {
    fun onDayTitleClick(position: Int)
  }

}
