/*
 * Colors an activity's status bar or navigation bar, setting the matching light-bar system UI flag
 * when the caller says the theme is light. Each method returns without changes below its API
 * level: M for the status bar and O for the navigation bar.
 */
package com.alrenex.etils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

object StatusNavigationBarEtil {

  fun setStatusBarColor(activity: Activity, color: Int, isLightTheme: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return
    }
    if (isLightTheme) {
      ThemerEtil.setLightStatusBar(activity)
    }
    activity.window.statusBarColor = color
  }

  @RequiresApi(Build.VERSION_CODES.O)
  fun setNavigationBarColor(activity: Activity, color: Int, isLightTheme: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return
    }
    activity.window.decorView.apply {
      systemUiVisibility = if (isLightTheme) {
        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
      } else {
        // A dark theme clears the light-navigation flag.
        systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
      }
    }
    activity.window.navigationBarColor = color
  }

}
