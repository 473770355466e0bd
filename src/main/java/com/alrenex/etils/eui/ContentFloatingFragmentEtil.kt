package com.alrenex.etils.eui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrenex.etils.databinding.ContentFloatingFragmentBinding
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.layoutInflater

/**
 * This abstracts away the boilerplate of adding the single content view into the fragment's
 * container.
 */
abstract class ContentFloatingFragmentEtil(
  private val overrideMarginHorizontal: Int = 15.dpToPx,
  private val overrideMarginVertical: Int = 40.dpToPx,
  private val overrideEnterAnimDurationMillis: Long? = null,
  private val overrideExitAnimDurationMillis: Long? = null
) : FloatingBaseFragmentEtil(
  overrideEnterAnimDurationMillis = overrideEnterAnimDurationMillis,
  overrideExitAnimDurationMillis = overrideExitAnimDurationMillis
) {

  // This class will encapsulate everything in FloatingBaseFragmentEtil but add a reference to
  // the contentRootView that needs to be added to the given container.

  abstract fun getContentRootView(): View

  override val blackScrim: View get() {
    return binding.blackScrim
  }

  override val mainDialogContainer: View get() {
    return binding.mainDialogContainer
  }

  /**
   * Only valid from onCreateView onward; getBlackScrim and getMainDialogContainer throw if called
   * before the view is created.
   */
  private lateinit var binding: ContentFloatingFragmentBinding

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The binding is inflated with no parent, so the layout's root params are not applied; the
    // container's margins are set explicitly below.
    binding = ContentFloatingFragmentBinding.inflate(requireContext().layoutInflater)
    // getContentRootView() must return a view with no parent, since addView throws if the view is
    // already attached elsewhere.
    binding.mainDialogContainer.addView(getContentRootView())
    // The cast requires the container's layout params to be MarginLayoutParams; any other type
    // throws ClassCastException here.
    binding.mainDialogContainer.layoutParams = (binding.mainDialogContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
      marginStart = overrideMarginHorizontal
      marginEnd = overrideMarginHorizontal
      topMargin = overrideMarginVertical
      bottomMargin = overrideMarginVertical
    }
    return binding.root
  }
}
