/*
 * Walks the side menu through one signed-in session: the header's email and photo, the report and
 * review rows, the theme switch, and log out. The photo is an 8x8 PNG written to the cache
 * directory and passed in as a file URI. Rows are pressed with SignedInStart.tap because they
 * react to touch events rather than clicks. Effects are checked through FirebaseAnalytics log
 * lines, the latest dialog, the stored theme preference, and the activity the controller holds
 * after recreation.
 */
package com.alrenex.threethings

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.drawerlayout.widget.DrawerLayout
import com.alrenex.etils.extensions.attrColor
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The side menu from the menu button: the user's email and photo, report, review, the theme, log out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SideMenuTest {

  /**
   * Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds in all. The
   * sleep gives work on other threads time to finish. It returns null on timeout, so the
   * assertNotNull that wraps it fails.
   */
  private fun <T> waitFor(what: () -> T?): T? {
    repeat(100) { ShadowLooper.idleMainLooper(); what()?.let { return it }; Thread.sleep(50) }
    return null
  }

  @Test
  fun menuShowsTheUserReportsReviewsAndSwitchesTheme() {
    val app = RuntimeEnvironment.getApplication()
    val photo = File(app.cacheDir, "me.png")
    photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    SignedInStart.signIn("ada@example.com", Uri.fromFile(photo).toString())
    val controller = SignedInStart.showMain()
    val main = controller.get()

    main.findViewById<View>(R.id.menu_button).performClick()
    SignedInStart.frames(main)
    // The drawer counts as open only after the frames have run its slide animation.
    assertTrue(main.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START))
    assertEquals("ada@example.com", main.findViewById<TextView>(R.id.user_email).text.toString())
    assertNotNull(waitFor { main.findViewById<ImageView>(R.id.user_profile_picture).drawable })

    // the row hands on to the bug reporter (its screen opening is the library's part: in a test run the
    // served reporter stays with the first test's Application, so it is not asserted here)
    SignedInStart.tap(main.findViewById(R.id.report_problem))
    // The report row is checked only through the analytics event that ShadowLog captured, since
    // the reporter's screen is not asserted.
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("logEvent report_problem_button") })

    SignedInStart.tap(main.findViewById(R.id.review_button))
    val review = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title_text)
    assertEquals(app.getString(R.string.review_button_dialog_before_play_store_title), review.text.toString())
    // Dismissing the review dialog leaves the dialog raised by log out as the latest one further
    // on.
    ShadowDialog.getLatestDialog().dismiss()

    SignedInStart.tap(main.findViewById(R.id.dusk_theme_circle_option))
    assertEquals("dusk", ThreeThingsApplication.sharedPreferences.getString("current_theme", null))
    // After the theme change the controller holds a new instance; assertNotSame confirms the
    // activity was recreated.
    val recreated: Activity = controller.get()
    assertNotSame(main, recreated)
    // bgPrimary resolved from DuskTheme on a plain wrapper must equal the recreated activity's
    // value, showing the stored theme was applied.
    val dusk = ContextThemeWrapper(app, R.style.DuskTheme_ThreeThings).attrColor(R.attr.bgPrimary)
    assertEquals(dusk, recreated.attrColor(R.attr.bgPrimary))

    // the Log out row asks first, then signs out and opens the sign-in screen
    SignedInStart.tap(recreated.findViewById(R.id.logout_button))
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("logEvent logout_button") })
    SignedInStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_button))
    assertNull(FirebaseAuth.getInstance().currentUser)
    // Log out is checked on the recreated activity, which must have started AuthenticationActivity
    // once the user is signed out.
    assertEquals(AuthenticationActivity::class.java.name, shadowOf(recreated).nextStartedActivity.component!!.className)
  }
}
