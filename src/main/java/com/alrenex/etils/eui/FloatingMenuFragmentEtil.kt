package com.alrenex.etils.eui

import android.view.View

/**
 * Builds a menu anchored to a view; the default theme is created from the anchor's context.
 */
fun createFloatingMenuFragmentEtil(
    anchorView: View,
    anchorOffsetX: Float = 0f,
    anchorOffsetY: Float = 0f,
    theme: FloatingMenuFragmentEtil.FloatingMenuTheme = FloatingMenuFragmentEtil.FloatingMenuTheme(anchorView.context)
): FloatingMenuFragmentEtil {
  return FloatingMenuFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY, theme = theme)
}
