package com.alrenex.threethings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.auth.api.Auth
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.ReplacementState

/** Test helper: an empty start signed in through the sign-in stand-ins, as AuthenticationActivity leaves it. */
object SignedInStart {
  fun signIn(email: String = "user@example.com", photo: String = "") {
    ReplacementState.clear()
    // a phone's storage is mounted (Robolectric's is not): the bug reporter needs it when an activity starts
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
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

  /** The display's frames for [seconds]: drawing runs the views' animations (the drawer's slide). */
  fun frames(activity: Activity, seconds: Double = 1.0) {
    val root = activity.window.decorView
    val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
    repeat((seconds * 60).toInt()) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
      root.draw(canvas)
    }
  }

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
