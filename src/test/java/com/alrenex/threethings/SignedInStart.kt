package com.alrenex.threethings

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.auth.api.Auth
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.ReplacementState

/** Test helper: an empty start signed in through the sign-in stand-ins, as AuthenticationActivity leaves it. */
object SignedInStart {
  fun signIn(email: String = "user@example.com", photo: String = "") {
    ReplacementState.clear()
    val picked = Intent().putExtra("signin.email", email).putExtra("signin.photo", photo)
    val account = Auth.GoogleSignInApi.getSignInResultFromIntent(picked)!!.signInAccount!!
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.idToken, null))
    ShadowLooper.idleMainLooper()
  }

  /** Signs in and shows MainActivity as the launcher starts it. */
  fun main(): ActivityController<MainActivity> {
    signIn()
    return showMain()
  }

  fun showMain(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }

  /** A finger's tap (down, up) in the middle of [view], for the bouncy touch listeners. */
  fun tap(view: View) {
    val now = SystemClock.uptimeMillis()
    val x = view.width / 2f
    val y = view.height / 2f
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    ShadowLooper.idleMainLooper()
  }
}
