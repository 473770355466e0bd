/*
 * Runs a small BaseActivityEtil subclass that inflates the theme section of settings and hands its
 * three buttons and checkmark to SettingsThemeControllerEtil. The test then taps the buttons and
 * checks the saved theme, the bar colours and which button the checkmark is aligned to. All theme
 * state lives in the one SharedPreferences file named themes, which the activity class and the
 * tests share through the companion object. It is cleared before every test, so each test starts
 * with no saved theme. The last test drives StatusNavigationBarEtil and StatusBarStrober directly,
 * stepping the main looper by fixed times to see each colour step.
 */
package com.alrenex.etils

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.alrenex.etils.databinding.SettingsThemeSectionBinding
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Theme rows pick Day/Night/Dusk; the activity comes back in that theme with its bars coloured. */
@RunWith(RobolectricTestRunner::class)
class ThemerEtilTest {

  /**
   * A nested class with no constructor arguments, so Robolectric can build it; it reads the shared
   * prefs from the companion.
   */
  class Themed : BaseActivityEtil(prefs) {
    lateinit var binding: SettingsThemeSectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      binding = SettingsThemeSectionBinding.inflate(layoutInflater).also { setContentView(it.root) }
      // The theme values and the buttons are given in matching order (day, night, dusk); each
      // remaining list is given three blank entries.
      SettingsThemeControllerEtil(this, prefs, listOf(ThemerEtil.dayPrefValue, ThemerEtil.nightPrefValue, ThemerEtil.duskPrefValue),
        listOf(binding.dayThemeButton, binding.nightThemeButton, binding.duskThemeButton), binding.settingsThemeCheckmark,
        emptyList(), List(3) { android.R.color.white }, List(3) { {} }, List(3) { "" })
    }
  }

  companion object {
    /**
     * Lazy, so the application exists before the preferences are opened; Themed and the tests use
     * the same instance.
     */
    val prefs by lazy { RuntimeEnvironment.getApplication().getSharedPreferences("themes", 0) }
  }

  /**
   * Uses commit rather than apply, so the clear is written before the test body runs.
   */
  @Before fun clearTheme() { prefs.edit().clear().commit() }

  /**
   * Sends a down and then an up at the view's centre with identical timestamps, which registers as
   * a tap and not as a long press.
   */
  private fun tap(view: View) {
    val now = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
    }
  }

  @Test
  fun pickedThemeIsSavedAndTheActivityComesBackInIt() {
    // The controller is kept because a theme change recreates the activity, and get() then returns
    // the new instance.
    val controller = Robolectric.buildActivity(Themed::class.java).setup()
    ShadowLooper.idleMainLooper()
    // With nothing saved, the theme reads as DAY.
    assertEquals(ThemeEtil.DAY, ThemerEtil.getCurrentTheme())

    tap(controller.get().binding.nightThemeButton)
    ShadowLooper.idleMainLooper()

    val activity = controller.get() // recreated
    assertEquals(ThemeEtil.NIGHT, ThemerEtil.getCurrentTheme())
    // The status bar takes the night background colour.
    assertEquals(activity.getColor(R.color.night_bg), activity.window.statusBarColor)
    val checkmark = activity.binding.settingsThemeCheckmark.layoutParams as RelativeLayout.LayoutParams
    // The checkmark is aligned to the left edge of the saved theme's button; RelativeLayout keeps
    // the anchor id in its rules array.
    assertEquals(R.id.night_theme_button, checkmark.rules[RelativeLayout.ALIGN_LEFT])
  }

  @Test
  fun aStaleSavedThemeIsShownAsTheDayTheme() {
    // A saved value that matches none of the three themes.
    prefs.edit().putString(CURRENT_THEME, "sepia").commit()
    val activity = Robolectric.buildActivity(Themed::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    val checkmark = activity.binding.settingsThemeCheckmark.layoutParams as RelativeLayout.LayoutParams
    // The checkmark falls back to the day button.
    assertEquals(R.id.day_theme_button, checkmark.rules[RelativeLayout.ALIGN_LEFT])
  }

  @Test
  fun barsStrobeAndADarkNavigationBarLosesTheLightFlag() {
    val activity = Robolectric.buildActivity(Themed::class.java).setup().get()
    val decor = activity.window.decorView
    // The activity starts with a light navigation bar.
    assertEquals(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    // Called twice, so a flag that merely toggled would end up set again; the test expects it
    // cleared.
    repeat(2) { StatusNavigationBarEtil.setNavigationBarColor(activity, Color.BLACK, isLightTheme = false) }
    assertEquals(0, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    assertEquals(Color.BLACK, activity.window.navigationBarColor)

    // With progressStep 0.5, the test expects each 100 ms step to move half the way: rgb 127 gray
    // after the first step, white after the second.
    StatusBarStrober(activity, Color.BLACK, Color.WHITE, progressStep = .5f).start()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    assertEquals(Color.rgb(127, 127, 127), activity.window.statusBarColor)
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    assertEquals(Color.WHITE, activity.window.statusBarColor)
    activity.finish() // past white the strobe turns back, unless the activity is finishing
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    assertEquals(Color.WHITE, activity.window.statusBarColor)
  }
}
