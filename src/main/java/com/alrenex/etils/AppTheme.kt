package com.alrenex.etils

/** The theme choice SettingsHelperEtil stores; themePrefValue equals the ordinal it is read back by. */
enum class AppTheme(val themePrefValue: Int) {
  DAY(ThemeEtil.DAY.value),
  NIGHT(ThemeEtil.NIGHT.value),
  DUSK(ThemeEtil.DUSK.value);

  companion object {
    const val PREF_SELECTED_THEME = "selected_app_theme"
    val DEFAULT_THEME = DAY.themePrefValue
  }
}
