/*
 * Shows a list of images as a horizontal pager in a floating dialog, with one image per page
 * snapped into place, and optional delete, previous and next controls. onCreateView builds the
 * binding, RecyclerView, adapter and snap helper before calling the superclass. onResume and
 * onPause then add and remove the click handlers. Handlers only exist while the fragment is
 * resumed, so taps during the enter or exit transition outside that window do nothing.
 */
package com.alrenex.etils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alrenex.etils.databinding.PhotoViewerDialogEtilBinding
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.etil.setMargin
import com.alrenex.etils.eui.ContentFloatingFragmentEtil

class PhotoViewerDialogEtil(
    private val imageInfos: List<ImageInfoEtil> = emptyList(), // Re-created by the framework, it shows none
    private val initialPosition: Int = 0,
    private val shouldReverseRecyclerView: Boolean = false,
    private val overrideMarginHorizontal: Int = 0,
    private val cornerRadius: Int = 12.dpToPx,
    private val overrideEnterAnimDurationMillis: Long? = null,
    private val overrideExitAnimDurationMillis: Long? = null,
    private val overrideMarginVertical: Int = 0,
    private val deleteListener: DeleteListener? = null
) : ContentFloatingFragmentEtil(
    overrideMarginHorizontal = overrideMarginHorizontal,
    overrideMarginVertical = overrideMarginVertical,
    overrideEnterAnimDurationMillis = overrideEnterAnimDurationMillis,
    overrideExitAnimDurationMillis = overrideExitAnimDurationMillis
) {

  companion object {
    val TAG = PhotoViewerDialogEtil::class.java.simpleName
  }

  /**
   * firstUri and finalUri are loaded into two separate image views of each page; id is what the
   * delete callback receives.
   */
  data class ImageInfoEtil(
    var id: String? = null,
    var firstUri: String? = null,
    var finalUri: String?
  )

  interface DeleteListener {
    fun onDeleted(id: String)
  }

  /**
   * Both lateinit fields are assigned in onCreateView, and every handler reads them, so nothing
   * may touch them before that.
   */
  private lateinit var binding: PhotoViewerDialogEtilBinding
  private lateinit var layoutManager: LinearLayoutManager

  override fun getContentRootView(): View = binding.root

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The third argument is reverseLayout, so with shouldReverseRecyclerView index 0 sits at the
    // right end and the previous/next deltas below flip to match.
    layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, shouldReverseRecyclerView)
    binding = PhotoViewerDialogEtilBinding.inflate(inflater, container, false).apply {
      photosRecyclerView.layoutManager = layoutManager
      photosRecyclerView.adapter = PhotoViewerAdapterEtil(imageInfos, overrideMarginHorizontal, cornerRadius)
      PagerSnapHelper().attachToRecyclerView(photosRecyclerView)
    }
    // The pager stays hidden for 200 ms, then appears already scrolled to initialPosition.
    binding.photosRecyclerView.visibility = View.GONE
    binding.photosRecyclerView.postDelayed({
      binding.photosRecyclerView.visibility = View.VISIBLE
      binding.photosRecyclerView.scrollToPosition(initialPosition)
    }, 200)

    binding.deleteButton.visibility = if (deleteListener == null) View.GONE else View.VISIBLE

    // Keep the delete button at least 5dp away from the right edge (margins here are in px)
    binding.deleteButton.setMargin(right = overrideMarginHorizontal.coerceAtLeast(5.dpToPx))

    // binding must be assigned before this call because getContentRootView returns binding.root.
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  private fun attachListeners() {
    binding.root.setBouncyClickListener {
      dismissWithExitAnimation()
    }
    binding.deleteButton.setBouncyClickListener {
      // Only a fully visible page counts; mid-swipe this is RecyclerView.NO_POSITION (-1) and the
      // tap deletes nothing.
      val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
      if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) return@setBouncyClickListener
      // The position indexes imageInfos directly because the adapter was built from the same list.
      val imageInfo = imageInfos[firstCompletelyVisibleItemPosition]
      // The page's id must be non-null here or the !! throws before the dialog dismisses.
      deleteListener?.onDeleted(imageInfo.id!!)
      dismissWithExitAnimation()
    }
    binding.previousButton.setOnClickListener {
      VibrationEtil.vibrate(requireContext(), 1)
      // Gives a brief flash: alpha goes to 0.2 over 100 ms, then back to 0 over 50 ms.
      binding.previousButton.animate().setDuration(100).alpha(.2f).withEndAction {
        binding.previousButton.animate().setDuration(50).alpha(0f)
      }
      // "Previous" means the lower index only in normal order. Reversed, it adds 1, e.g. from page
      // 3 it scrolls to 4, which appears to the left.
      val delta = if (shouldReverseRecyclerView) 1 else -1
      // This uses the first partly visible item, so mid-swipe the step counts from whichever page
      // is leftmost on screen.
      binding.photosRecyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition() + delta)
    }
    binding.nextButton.setOnClickListener {
      VibrationEtil.vibrate(requireContext(), 1)
      binding.nextButton.animate().setDuration(100).alpha(.2f).withEndAction {
        binding.nextButton.animate().setDuration(50).alpha(0f)
      }
      val delta = if (shouldReverseRecyclerView) -1 else 1
      binding.photosRecyclerView.scrollToPosition(layoutManager.findFirstVisibleItemPosition() + delta)
    }
  }

  private fun detachListeners() {
    // Passing null clears each handler, so a paused dialog ignores taps until onResume attaches
    // them again.
    binding.root.setBouncyClickListener(null)
    binding.deleteButton.setBouncyClickListener(null)
    binding.previousButton.setOnClickListener(null)
    binding.nextButton.setOnClickListener(null)
  }

}

/**
 * Convenience builder for a single image at position 0; every other option keeps its default, so
 * no delete button appears.
 */
fun PhotoViewerDialogEtil(
    imageInfo: PhotoViewerDialogEtil.ImageInfoEtil,
    overrideMarginHorizontal: Int = 0
) = PhotoViewerDialogEtil(listOf(imageInfo), 0, overrideMarginHorizontal = overrideMarginHorizontal)
