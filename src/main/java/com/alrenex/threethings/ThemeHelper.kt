package com.alrenex.threethings

/**
 * Both getters return -1 when no theme color has been stored.
 */
object ThemeHelper {
  fun getCurrentThemeBackground(): Int {
    return ThreeThingsApplication.getSharedPreferencesInt("current_theme_background", -1)
  }

  fun getCurrentThemeForeground(): Int {
    return ThreeThingsApplication.getSharedPreferencesInt("current_theme_foreground", -1)
  }
}
