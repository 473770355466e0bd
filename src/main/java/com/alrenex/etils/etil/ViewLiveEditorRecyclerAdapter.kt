/*
 * Shows one row per model in a ViewLiveEditorRepo and gives each row's holder the listener that
 * receives its button clicks. Row count and bound data are read from repo.models on every call.
 */
package com.alrenex.etils.etil

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.databinding.ViewLiveEditorItemBinding

class ViewLiveEditorRecyclerAdapter(
    private val repo: ViewLiveEditorRepo,
    private val listener: ViewLiveEditorViewHolder.Listener
) : RecyclerView.Adapter<ViewLiveEditorViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewLiveEditorViewHolder {
    val binding = ViewLiveEditorItemBinding.inflate(parent.layoutInflater, parent, false)
    return ViewLiveEditorViewHolder(binding, listener)
  }

  override fun onBindViewHolder(holder: ViewLiveEditorViewHolder, position: Int) {
    // Positions follow the repo's map order.
    holder.bind(repo.models[position])
  }

  override fun getItemCount(): Int = repo.models.size

}
