package com.alrenex.threethings

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.dayOfMonthNumberString
import com.alrenex.etils.dayOfWeekInitial
import com.alrenex.etils.isToday
import com.alrenex.etils.etil.DateEtil
import com.alrenex.threethings.databinding.DayTitleItemBinding

class DayTitleViewHolder(
  private val topTodoRepo: TopTodoRepo,
  private val binding: DayTitleItemBinding,
  private val listener: Listener,
) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context = binding.root.context
  private lateinit var model: DayModel
  private lateinit var tripleDotsAdapter: DayTitleTripleDotAdapter

  init {
    // Set once here because the holder, and with it the nested RecyclerView, is reused across
    // binds.
    binding.dayTitleTripleDotsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    initListeners()
  }

  fun bind(model: DayModel) {
    // Must be set before setSelectedState runs, since it reads model.ymd.
    this.model = model
    setSelectedState(model.isSelected)
    bindInitial()
    bindTripleDotsRecyclerView()
  }

  private fun initListeners() {
    val clickListener = View.OnClickListener {
      // adapterPosition can be NO_POSITION (-1) while the row is being removed, and the adapter
      // then clears every selection.
      listener.onDayTitleClick(adapterPosition)
    }
    binding.root.setBouncyClickListener(clickListener)
    binding.chevronContainer.setBouncyClickListener(clickListener)
    binding.dayTitleInitialOrNumber.setBouncyClickListener(clickListener)
    binding.dayTitleTripleDotsRecyclerView.setBouncyClickListener(clickListener)
  }

  private fun bindInitial() {
    with(binding.dayTitleInitialOrNumber) {
      text = getInitialOrNumber(model.ymd)
    }
  }

  private fun getInitialOrNumber(ymd: String): String {
    return if (DateEtil.isCurrentWeek(ymd)) ymd.dayOfWeekInitial else ymd.dayOfMonthNumberString
  }

  private fun bindTripleDotsRecyclerView() {
    // A fresh adapter on each bind means the new day's rows are never diffed against the previous
    // day's.
    tripleDotsAdapter = DayTitleTripleDotAdapter()
    binding.dayTitleTripleDotsRecyclerView.adapter = tripleDotsAdapter
    val ymd = model.ymd
    topTodoRepo.subscribeToTopTodos(model.ymd, callbackIdPrefix = "bindTripleDotsRecyclerView") { topTodos ->
      // A recycled row keeps this callback after it is bound to another day: ignore it then
      if (model.ymd != ymd) return@subscribeToTopTodos
      tripleDotsAdapter.setData(TopTodoModel.toModels_padded(context, model.ymd, topTodos))
    }
  }

  private fun setSelectedState(isSelected: Boolean) {
    binding.selectedDayChevronMarker.visibility = if (isSelected) View.VISIBLE else View.GONE
    // The today chevron gives way to the selected one: when today is selected, only the selected
    // marker shows.
    binding.todayChevronMarker.visibility = if (model.ymd.isToday() && !isSelected) View.VISIBLE else View.GONE
    val dayTitleAlpha = if (isSelected) 1f else 0.4f
    binding.dayTitleInitialOrNumber.alpha = dayTitleAlpha
  }

  interface Listener {
    fun onDayTitleClick(position: Int)
  }

}
