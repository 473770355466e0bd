/*
 * A generic RecyclerView adapter that hands view-holder creation and binding to a Listener, over a
 * fixed list of models.
 */
package com.alrenex.etils.etil

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapterEtil<AdapterModel, AdapterViewHolder : RecyclerView.ViewHolder>(
  private val models: List<AdapterModel>,
  private val listener: Listener<AdapterModel, AdapterViewHolder>,
) : RecyclerView.Adapter<AdapterViewHolder>() {

  interface Listener<AdapterModel, AdapterViewHolder> {
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdapterViewHolder
    fun bindViewHolder(holder: AdapterViewHolder, model: AdapterModel)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
    // viewType is ignored, so every row uses the one holder type the Listener creates.
    return listener.createViewHolder(LayoutInflater.from(parent.context), parent)
  }

  override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
    // position indexes models directly, and the item count equals models.size.
    listener.bindViewHolder(holder, models[position])
  }

  override fun getItemCount() = models.size

}
