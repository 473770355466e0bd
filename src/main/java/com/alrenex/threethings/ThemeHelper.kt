/*
 * Reads the saved background and foreground theme ints from shared preferences on every access,
 * returning -1 when nothing is stored.
 */
package com.alrenex.threethings

const val PREF_CURRENT_THEME_BACKGROUND = "current_theme_background"
const val PREF_CURRENT_THEME_FOREGROUND = "current_theme_foreground"

object ThemeHelper {
  val currentThemeBackground: Int get() {
    return ThreeThingsApplication.getSharedPreferencesInt(PREF_CURRENT_THEME_BACKGROUND, -1)
  }

  val currentThemeForeground: Int get() {
    return ThreeThingsApplication.getSharedPreferencesInt(PREF_CURRENT_THEME_FOREGROUND, -1)
  }
}
