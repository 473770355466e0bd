/*
 * Holds one pager page, applying the corner radius and horizontal margin once at creation. bind
 * then loads the page's two URIs into stacked image views, reusing this styling as the holder is
 * recycled.
 */
package com.alrenex.etils

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.databinding.PhotoViewerEtilItemBinding
import com.alrenex.etils.etil.setMargin
import com.alrenex.etils.extensions.attrColor

class PhotoViewerViewHolderEtil(
    private val binding: PhotoViewerEtilItemBinding,
    private val overrideMarginHorizontal: Int,
    private val cornerRadius: Int
) : RecyclerView.ViewHolder(binding.root) {

  private val context: Context

  init {
    context = binding.root.context
    // cornerRadius arrives in pixels, e.g. 12dp already converted by the dialog.
    binding.root.cornerRadius = cornerRadius.toFloat()
    binding.root.setMargin(left = overrideMarginHorizontal, right = overrideMarginHorizontal)
  }

  fun bind(imageInfo: PhotoViewerDialogEtil.ImageInfoEtil) {
    ImageEtil.loadImage(
        binding.firstLoadImageView,
        imageInfo.firstUri,
        binding.root.context.attrColor(R.attr.fgPrimary),
        false
    )
    // No loading spinner is shown for the final image.
    ImageEtil.loadImage(
        binding.finalLoadImageView,
        imageInfo.finalUri,
        shouldShowLoadingSpinner = false
    )
  }
}
