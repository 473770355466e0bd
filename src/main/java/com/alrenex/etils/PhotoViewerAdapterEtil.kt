/*
 * Feeds a list of image infos into a RecyclerView, one item per entry. Each view holder is built
 * from a freshly inflated item binding plus the horizontal margin and corner radius shared by all
 * items, and binding hands the entry at that position to the holder.
 */
package com.alrenex.etils

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.databinding.PhotoViewerEtilItemBinding
import com.alrenex.etils.etil.layoutInflater

class PhotoViewerAdapterEtil(
  private val imageInfos: List<PhotoViewerDialogEtil.ImageInfoEtil>,
  private val overrideMarginHorizontal: Int,
  private val cornerRadius: Int
) : RecyclerView.Adapter<PhotoViewerViewHolderEtil>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewerViewHolderEtil {
    return PhotoViewerViewHolderEtil(
      PhotoViewerEtilItemBinding.inflate(parent.layoutInflater, parent, false),
      overrideMarginHorizontal,
      cornerRadius
    )
  }

  override fun onBindViewHolder(holder: PhotoViewerViewHolderEtil, position: Int) {
    holder.bind(imageInfos[position])
  }

  override fun getItemCount() = imageInfos.size

}
