/*
 * Exercises the three settings rows wired by SettingsHelperEtil. Each set call attaches a click
 * handler to a plain View, the test clicks it, and then it inspects the result through Robolectric
 * shadows: the latest dialog, the next started activity, or files on disk. Every test passes an
 * analytics lambda that bumps one counter, so an assertion that the counter equals 1 shows the
 * callback ran exactly once for the action. JUnit builds a new instance for each test, so the
 * counter and the activity start fresh every time.
 */
package com.alrenex.etils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.efirebase.UserFSEtil
import com.google.android.gms.auth.api.Auth
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.instabug.library.Instabug
import com.instabug.library.tracking.InstabugInternalTrackingDelegate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** Settings rows: report a problem (bug reporter), review, log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsHelperEtilTest {
  /**
   * Incremented by the analytics callback given to each SettingsHelperEtil setter; it starts at 0
   * in every test.
   */
  private var analytics = 0
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  /**
   * The row is a bare View; only its click listener matters.
   */
  private val button = View(activity)

  /**
   * Finds a view by id in the most recent dialog, clicks it, and idles the main looper so the
   * click's effects land before the assertions.
   */
  private fun clickInDialog(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
  }

  @Test
  fun reportButtonStartsABugReportWithAScreenshot() {
    // The bug reporter (started by the app) is one per process: it follows the first test's application
    // (Robolectric makes one per test) and pauses itself while the device has no storage for reports.
    InstabugInternalTrackingDelegate::class.java.getDeclaredMethod("registerActivityLifecycleListener", Application::class.java)
      .apply { isAccessible = true }.invoke(InstabugInternalTrackingDelegate.getInstance(), RuntimeEnvironment.getApplication())
    // Set before the reporter is enabled, so the reporter sees storage as available when it
    // starts.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    Instabug.enable()
    Instabug.resumeSdk()
    // A fresh activity is built after the reporter has been attached to the application, so the
    // reporter sees this activity's lifecycle; the field activity was created earlier than that.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val button = View(activity)
    SettingsHelperEtil.setReportButton(button) { analytics++ }
    button.performClick()

    // The screenshot is searched for recursively, anywhere under the parent of the app's external
    // files folder.
    val appFolder = activity.getExternalFilesDir(null)!!.parentFile!!
    // idleUntil keeps idling because the screenshot is written off the main thread; the bug_*.jpg
    // name pattern is what identifies it.
    assertTrue(idleUntil { appFolder.walk().any { it.name.startsWith("bug_") && it.name.endsWith(".jpg") } })
    assertEquals(1, analytics)
  }

  @Test
  fun reviewDialogOffersTheStoreListingOrAnEmail() {
    // This address is what the negative choice later puts into the email intent.
    SettingsHelperEtil.setReviewButton(activity, button, "dev@example.com") { analytics++ }
    button.performClick()
    // The first dialog is identified by its title, which is the one shown before the user is sent
    // to the store.
    val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title_text).text.toString()
    assertEquals(activity.getString(R.string.review_button_dialog_before_play_store_title), title)
    clickInDialog(R.id.positive_button)
    assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)

    // Clicks the row a second time to reach a dialog for the other choice.
    button.performClick()
    clickInDialog(R.id.negative_button)
    val email = shadowOf(activity).nextStartedActivity
    // The negative choice sends an ACTION_SENDTO intent whose EXTRA_EMAIL array holds only the
    // given address.
    assertEquals(Intent.ACTION_SENDTO, email.action)
    assertEquals("dev@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
  }

  @Test
  fun confirmedLogoutSignsOutAndOpensSignInCountingOnce() {
    // An account is read from a sign-in intent carrying these extras and used to sign in to
    // Firebase, so there is a current user for logout to clear.
    val signIn = Intent().putExtra("signin.email", "ann@example.com").putExtra("signin.name", "Ann")
    val account = Auth.GoogleSignInApi.getSignInResultFromIntent(signIn)!!.signInAccount!!
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.idToken, null))
    // After signing out, logout is expected to start this class, so a plain Activity is set and
    // later checked by name.
    UserFSEtil.authenticationActivityClass = Activity::class.java
    SettingsHelperEtil.setLogoutButton(activity, activity, button, "web-client-id") { analytics++ }
    button.performClick()
    clickInDialog(R.id.positive_button)

    // After the confirmation, the test expects no Firebase user, the sign-in activity started, the
    // current activity finishing, and exactly one analytics count.
    assertNull(FirebaseAuth.getInstance().currentUser)
    assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    assertTrue(activity.isFinishing)
    assertEquals(1, analytics)
  }
}
