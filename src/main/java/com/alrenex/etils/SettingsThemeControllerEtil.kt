/*
 * Keeps a theme choice in SharedPreferences under CURRENT_THEME as one of the themeValues strings,
 * and shows that choice as a checkmark over the matching thumbnail. The controller marks the saved
 * theme when it is built. On a thumbnail click it stores the new value, moves the checkmark, tells
 * the listener and recreates the activity, so the theme is applied on the next create. The
 * companion functions read the same key back before any view exists and map it to a style resource
 * or a ThemeEtil. The parallel lists are indexed by the same theme position, and themeValues must
 * not be empty.
 */
package com.alrenex.etils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alrenex.etils.eui.ColorImageView
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.setString
import timber.log.Timber

/**
 * Key holding the chosen theme as a string from themeValues; an int found under it is replaced by
 * the companion readers.
 */
const val CURRENT_THEME = "current_theme"

/**
 * Maps an Int to the ThemeEtil entry whose value equals it. An unknown Int is logged and shown as
 * a toast, and DAY is returned, so the result is never null.
 */
fun Int.getThemeByValue(): ThemeEtil {
  var theme = ThemeEtil.values().firstOrNull { this == it.value }
  if (theme == null) {
    CrashEtil.logAndShowToast("Theme was not found for this: ${this}")
    theme = ThemeEtil.DAY
  }
  return theme
}

/**
 * themeThumbnails, checkmarkColorResIds and themeAnalytics are read at the same index as
 * themeValues, so each needs an entry for every theme.
 */
class SettingsThemeControllerEtil(
    private val activity: Activity,
    private val sharedPreferences: SharedPreferences,
    private val themeValues: List<String>,
    private val themeThumbnails: List<View>,
    private val themeCheckmark: ColorImageView,
    private val themeLabels: List<TextView>,
    private val checkmarkColorResIds: List<Int>,
    private val themeAnalytics: List<() -> Unit>,
    private val themeAnalyticFields: List<String>,

    private val listener: Listener? = null
) {

  /**
   * Source of the checkmark colour; it starts as the activity and may be replaced by callers.
   */
  var context: Context = activity

  /**
   * onThemeUpdate fires once from init with the restored index, while onThemeOptionClick fires on
   * each thumbnail click before the activity is recreated.
   */
  interface Listener {
    fun onThemeOptionClick(themeIndex: Int)
    fun onThemeUpdate(themeIndex: Int)
  }

  init {
    // In the case of the activity getting recreated due to changing theme,
    // let's find out which theme was selected and put the check mark there
    // A saved value that is not among themeValues (e.g. from an earlier version) marks the first
    // theme, as getThemeStyleFromSharedPrefs applies it.
    val defaultTheme = getDefaultThemeValue()
    // coerceAtLeast turns the -1 from indexOf into 0. For example, with themeValues [day, night] a
    // saved night gives 1, and an unknown saved value gives 0.
    val themeToApply = themeValues.indexOf(sharedPreferences.getString(CURRENT_THEME, defaultTheme)).coerceAtLeast(0)
    initThemeCheckmark(themeToApply)
    listener?.onThemeUpdate(themeToApply)

    setListeners()
  }

  private fun getDefaultThemeValue(): String {
    return themeValues[0]
  }

  private fun initThemeCheckmark(themeIndex: Int) {
    // The mark starts fully transparent and fades to opaque over 200 ms each time it is placed.
    themeCheckmark.alpha = 0f
    themeCheckmark.animate().setDuration(200).alpha(1f)

    // Posting defers the work until the views have been laid out, so the heights and widths read
    // below are measured values rather than zero.
    themeCheckmark.post {
      val themeThumbnail: View = themeThumbnails[themeIndex]
      val themeThumbnailId: Int = themeThumbnail.id

      themeCheckmark.setCustomColor(context.color(checkmarkColorResIds[themeIndex]))
      val checkmarkLayoutParams = themeCheckmark.layoutParams as RelativeLayout.LayoutParams

      // Aligning the left and top edges to the chosen thumbnail puts the checkmark at its corner;
      // the margins then push it toward the centre.
      checkmarkLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, themeThumbnailId)
      checkmarkLayoutParams.addRule(RelativeLayout.ALIGN_TOP, themeThumbnailId)

      // Margins come from the first thumbnail's size, which centres the mark on every thumbnail
      // only when all thumbnails share that size. For example, a 96 px thumbnail and a 40 px
      // checkmark give 28 px margins.
      val themeThumbnailSize = themeThumbnails[0]
      val topMargin = (themeThumbnailSize.height - themeCheckmark.height) / 2
      val leftMargin = (themeThumbnailSize.width - themeCheckmark.width) / 2

      checkmarkLayoutParams.marginStart = (leftMargin)
      checkmarkLayoutParams.topMargin = (topMargin)

      // Reassigning layoutParams makes the view request a new layout with the added rules.
      themeCheckmark.layoutParams = checkmarkLayoutParams
    }
  }

  private fun setListeners() {
    // Each thumbnail click runs its analytics callback, stores the selected value with apply,
    // moves the checkmark, notifies the listener, then recreates the activity. The recreated
    // controller's init reads the stored value back.
    themeThumbnails.forEachIndexed { themeIndex, view ->
      view.setBouncyClickListener(clickListener = { v ->
        Timber.d("setting thumbnail click")

        // set analytics
        themeAnalytics[themeIndex]()

        // set the theme into shared prefs
        val selectedTheme = themeThumbnails.indexOf(v)
        sharedPreferences.editString(CURRENT_THEME, themeValues[selectedTheme])
        initThemeCheckmark(selectedTheme)
        listener?.onThemeOptionClick(selectedTheme)

        activity.recreate()
      }) { }
    }
  }

  companion object {
    /**
     * Reads the saved theme and returns the style resource at its position, falling back to
     * themeResIds[0]. For example, a saved night with themeValues [day, night] returns
     * themeResIds[1]. themeResIds must cover every themeValues index.
     */
    fun getThemeStyleFromSharedPrefs(
        sharedPreferences: SharedPreferences,
        themeValues: List<String>,
        themeResIds: List<Int>,
    ): Int {
      val defaultValue: String = themeValues[0]

      // If an int value was saved under the theme key, overwrite it with the default string value.
      try {
        // getInt throws when the key holds a string, which is the usual case and lands in the
        // catch. A real int is swapped for the default string so that the getString below does not
        // throw.
        val intValue: Int = sharedPreferences.getInt(CURRENT_THEME, -1)
        if (intValue != -1) {
          sharedPreferences.setString(CURRENT_THEME, defaultValue)
        }
      } catch (e: Exception) {
        Timber.d("Nice, didn't find an int value saved incorrectly into what should be space for string values")
      }

      val selectedPrefsTheme: String? = sharedPreferences.getString(CURRENT_THEME, defaultValue)
      val selectedTheme = themeValues.indexOf(selectedPrefsTheme)

      Timber.d("Found selected theme $selectedPrefsTheme at index $selectedTheme")

      return when (selectedTheme) {
        -1 -> themeResIds[0] // Ooops something went wrong! Default to first theme
        else -> {
          themeResIds[selectedTheme]
        }
      }
    }

    /**
     * Same repair and lookup as getThemeStyleFromSharedPrefs, but the found position is passed to
     * getThemeByValue, so a ThemeEtil is picked by its value matching that index. An unmatched
     * saved string is logged and gives DAY.
     */
    fun getThemeEtilFromSharedPrefs(
        sharedPreferences: SharedPreferences,
        themeValues: List<String>,
        themeResIds: List<Int>
    ): ThemeEtil {
      val defaultValue: String = themeValues[0]
      // If an int value was saved under the theme key, overwrite it with the default string value.
      try {
        val intValue: Int = sharedPreferences.getInt(CURRENT_THEME, -1)
        if (intValue != -1) {
          sharedPreferences.setString(CURRENT_THEME, defaultValue)
        }
      } catch (e: Exception) {
        Timber.d("Nice, didn't find an int value saved incorrectly into what should be space for string values")
      }
      val selectedPrefsTheme: String? = sharedPreferences.getString(CURRENT_THEME, defaultValue)
      val selectedTheme = themeValues.indexOf(selectedPrefsTheme)

      Timber.d("Found selected theme $selectedPrefsTheme at index $selectedTheme")

      return when (selectedTheme) {
        -1 -> {
          CrashEtil.logAndShowToast("-1 for the selected theme value seems wrong")
          ThemeEtil.DAY // Ooops something went wrong! Default to the day theme
        }
        else -> selectedTheme.getThemeByValue()
      }
    }
  }
}
