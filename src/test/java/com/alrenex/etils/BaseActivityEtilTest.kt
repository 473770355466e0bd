/*
 * Checks that BaseActivityEtil, built with shared preferences and a logout checker, sends a user
 * who is not signed in to the given authentication activity and finishes itself as soon as it is
 * created.
 */
package com.alrenex.etils

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ReplacementState

@RunWith(RobolectricTestRunner::class)
class BaseActivityEtilTest {

  class Guarded : BaseActivityEtil(
    RuntimeEnvironment.getApplication().getSharedPreferences("base", 0),
    object : CanCheckForLogout {
      override val firebaseAuth = FirebaseAuth.getInstance()
      /**
       * A plain Activity is the sign-in target, and the started intent must name its class.
       */
      override val authenticationActivityClass: Class<*> = Activity::class.java
    })

  @Test
  fun signedOutUserIsSentToSignIn() {
    // Cleared first so the test starts with no signed-in user.
    ReplacementState.clear()
    val activity = Robolectric.buildActivity(Guarded::class.java).create().get()
    assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    assertTrue(activity.isFinishing)
  }
}
