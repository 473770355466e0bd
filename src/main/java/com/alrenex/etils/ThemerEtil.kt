/*
 * Picks the app theme stored in shared preferences, applies it to an activity and colors the
 * system bars to match. activityOnCreate must run before getCurrentTheme, because it fills the
 * lateinit preferences and lists that getCurrentTheme reads. Calling getCurrentTheme first throws
 * UninitializedPropertyAccessException. The setThemeTo methods only write a string under
 * "current_theme" and do not restyle an activity that is already open. Turning the stored string
 * into a style or a ThemeEtil is left to SettingsThemeControllerEtil.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import com.alrenex.etils.extensions.attrBool
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.setString

object ThemerEtil {

    /**
     * Both lists are passed together to SettingsThemeControllerEtil, and their defaults are
     * index-aligned: "day" with DayTheme, "night" with NightTheme and "dusk" with DuskTheme.
     */
    private lateinit var themeValues: List<String>
    private lateinit var themeResIds: List<Int>
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * These are the strings stored under the "current_theme" key.
     */
    val dayPrefValue = "day"
    val nightPrefValue = "night"
    val duskPrefValue = "dusk"

    fun setThemeToDay(sharedPreferences: SharedPreferences) {
        sharedPreferences.setString("current_theme", dayPrefValue)
    }

    fun setThemeToNight(sharedPreferences: SharedPreferences) {
        sharedPreferences.setString("current_theme", nightPrefValue)
    }

    fun setThemeToDusk(sharedPreferences: SharedPreferences) {
        sharedPreferences.setString("current_theme", duskPrefValue)
    }

    fun getCurrentTheme(): ThemeEtil {
        return SettingsThemeControllerEtil.getThemeEtilFromSharedPrefs(
            sharedPreferences = sharedPreferences,
            themeValues = themeValues,
            themeResIds = themeResIds
        )
    }

    fun isLightTheme(activity: Activity): Boolean {
        return activity.attrBool(R.attr.isLightTheme)
    }

    fun activityOnCreate(
        activity: Activity,
        sharedPreferences: SharedPreferences,
        themeValues: List<String> = listOf(
            dayPrefValue,
            nightPrefValue,
            duskPrefValue
        ),
        overrideThemeResIds: List<Int> = listOf(
            R.style.DayTheme,
            R.style.NightTheme,
            R.style.DuskTheme
        )
    ) {
        // The arguments are cached so that getCurrentTheme can repeat the same lookup later
        // without them.
        ThemerEtil.sharedPreferences = sharedPreferences
        ThemerEtil.themeValues = themeValues
        ThemerEtil.themeResIds = overrideThemeResIds

        val themeStyle = SettingsThemeControllerEtil.getThemeStyleFromSharedPrefs(
            sharedPreferences,
            themeValues,
            overrideThemeResIds
        )
        // The theme has to be set before the activity inflates its views, or those views keep the
        // manifest theme.
        activity.setTheme(themeStyle)

        // Bar colors and light flags are read from theme attributes, so these calls must come
        // after setTheme.
        ThemerEtil.initStatusBar(activity)
        ThemerEtil.initNavigationBar(activity)
    }

    fun initStatusBar(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (isLightTheme(activity)) {
            this.setLightStatusBar(activity)
        }
        // The bar takes the theme's bgPrimary color so it blends with the screen background.
        activity.window.statusBarColor = activity.attrColor(R.attr.bgPrimary)
    }

    fun initNavigationBar(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        if (isLightTheme(activity)) {
            // Adds the light-navigation flag with a bitwise or, so other system UI flags are kept.
            activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        activity.window.navigationBarColor = activity.attrColor(R.attr.bgPrimary)
    }

    fun setLightStatusBar(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            // Set the light status bar
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

}
