/*
 * Hosts AuthenticationControllerEtil in a minimal activity that forwards onStart and activity
 * results to it. The Google sign-in flow is driven by running the launched intent in
 * SignInStandInActivity and feeding that activity's result back to the host. Auth and Firestore
 * state carry across calls through ReplacementState, which is cleared before each test. The tests
 * cover a new user, a returning user whose stored document keeps its creation time, a counter
 * update while signed out, and a cancelled picker.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.efirebase.UserFSEtil
import com.google.android.gms.auth.api.signin.SignInStandInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.ReplacementState

/** Google sign-in -> Firebase Auth -> user/<email>, then on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationControllerEtilTest {

  /**
   * Has no layout of its own: the loading view is the whole content, and the tests read its
   * visibility to see whether the controller hid it.
   */
  class SignInHost : AppCompatActivity() {
    lateinit var loading: View
    lateinit var controller: AuthenticationControllerEtil

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      loading = View(this).also(::setContentView)
      // Created in onCreate because onStart forwards to it, and an uninitialised lateinit would
      // throw there. Plain Activity is passed as the next screen, so the tests look for that class
      // name in the started intent; created_at is the preferences key they check.
      controller = AuthenticationControllerEtil(this, FirebaseAuth.getInstance(), getSharedPreferences("auth", 0),
        "created_at", Activity::class.java, "web-client-id", loading)
    }

    override fun onStart() { super.onStart(); controller.onStart() }

    /**
     * The framework's onActivityResult is deprecated; overriding it is still how the picker's
     * result reaches the controller here.
     */
    @Deprecated("forwards the sign-in result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      controller.onActivityResult(requestCode, resultCode, data)
    }
  }

  @Before fun signedOut() = ReplacementState.clear()

  /**
   * launchLogin starts an intent for result. Building SignInStandInActivity with that same intent
   * lets it set a result code and data, which are then delivered to the host as if the picker had
   * returned.
   */
  private fun signIn(): SignInHost {
    val host = Robolectric.buildActivity(SignInHost::class.java).setup().get()
    host.controller.launchLogin()
    val request = shadowOf(host).nextStartedActivityForResult
    val picker = shadowOf(Robolectric.buildActivity(SignInStandInActivity::class.java, request.intent).create().get())
    shadowOf(host).receiveResult(request.intent, picker.resultCode, picker.resultIntent)
    // Lets the Auth and Firestore tasks started by the result run to completion before the callers
    // assert.
    ShadowLooper.idleMainLooper()
    return host
  }

  /**
   * Reads the document keyed by the signed-in email. The looper is idled before .result because
   * reading the result of an unfinished Task throws.
   */
  private fun storedUser() = FirebaseFirestore.getInstance().collection("user").document("user@example.com").get()
    .also { ShadowLooper.idleMainLooper() }.result.data!!

  @Test
  fun newUserIsSignedInStoredAndSentToTheMainScreen() {
    val host = signIn()

    assertEquals("user@example.com", FirebaseAuth.getInstance().currentUser!!.email)
    assertEquals("Example User", storedUser()["displayName"])
    assertEquals(listOf(View.GONE, "Hi, Example User."), listOf(host.loading.visibility, ShadowToast.getTextOfLatestToast()))
    assertEquals(Activity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    assertTrue(host.isFinishing)
    val prefs = host.getSharedPreferences("auth", 0)
    // A new user gets both the creation key named by the host and the controller's first-login
    // timestamp written.
    assertTrue(prefs.contains("created_at") && prefs.contains(AuthenticationControllerEtil.FIRST_LOGIN_MILLIS))
  }

  @Test
  fun signedOutCounterUpdateSendsToSignInAndWritesNothing() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Nobody is signed in, so the counter update is expected to send the user to the
    // authentication screen instead of writing anything.
    UserFSEtil.incrementNumSnippetsFromClipboard(activity)
    ShadowLooper.idleMainLooper()
    assertEquals(UserFSEtil.authenticationActivityClass.name, shadowOf(activity).nextStartedActivity.component!!.className)
  }

  @Test
  fun returningUserKeepsTheDocumentAndGetsTheNewName() {
    // Seeds an existing document with an old name so that the sign-in takes the returning-user
    // path.
    UserFSEtil("user@example.com", "Old Name", "").setOnFirestore()
    ShadowLooper.idleMainLooper()
    val createdAt = storedUser()["createdAtMillis"]

    val host = signIn()

    assertEquals("Example User", storedUser()["displayName"])
    assertEquals(createdAt, storedUser()["createdAtMillis"])
    // created_at is written only for a new user, so after a returning user's sign-in it stays
    // absent.
    assertFalse(host.getSharedPreferences("auth", 0).contains("created_at"))
  }

  @Test
  fun backingOutOfThePickerWithoutDataKeepsTheSignInScreen() {
    val host = Robolectric.buildActivity(SignInHost::class.java).setup().get()
    host.loading.visibility = View.GONE // as the sign-in screen's layout has it
    host.controller.launchLogin()
    // A cancelled result with a null data intent: the controller must leave the user signed out,
    // keep the loading view hidden and not finish the screen.
    shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

    assertNull(FirebaseAuth.getInstance().currentUser)
    assertEquals(View.GONE, host.loading.visibility)
    assertFalse(host.isFinishing)
  }
}
