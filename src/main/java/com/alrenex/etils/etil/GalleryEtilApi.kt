package com.alrenex.etils.etil

import androidx.recyclerview.widget.RecyclerView

/** Binds a RecyclerView used to display a gallery. */
interface GalleryEtilApi {
  /**
   * Called with the RecyclerView that will show the gallery.
   */
  fun bindGalleryView(galleryRecyclerView: RecyclerView)
}
