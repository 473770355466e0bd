package com.alrenex.etils

import com.alrenex.etils.etil.CrashEtil

const val CURRENT_THEME = "current_theme"

fun Int.getThemeByValue(): ThemeEtil {
  var theme = ThemeEtil.values().firstOrNull { this == it.value }
  if (theme == null) {
    CrashEtil.logAndShowToast("Theme was not found for this: ${this}")
    theme = ThemeEtil.DAY
  }
  return theme
}
