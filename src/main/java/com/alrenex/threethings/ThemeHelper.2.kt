package com.alrenex.threethings

const val PREF_CURRENT_THEME_BACKGROUND = "current_theme_background"
const val PREF_CURRENT_THEME_FOREGROUND = "current_theme_foreground"
