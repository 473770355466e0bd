package com.alrenex.etils.etil

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import java.util.UUID

object AuthEtil {

  fun isLoggedIn(firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()): Boolean = firebaseAuth.currentUser != null

  fun isLoggedOut(firebaseAuth: FirebaseAuth): Boolean = !isLoggedIn(firebaseAuth)

  fun getUserEmail(firebaseAuth: FirebaseAuth): String? = firebaseAuth.currentUser?.email

  /** Sends a signed-out user to the sign-in screen and closes the current one. */
  fun handleLoggedOutUser(activity: Activity, authenticationActivityClass: Class<*>) =
    ActivityEtil.launchActivityAndFinish(activity, authenticationActivityClass)

  fun generateUUID(): String = UUID.randomUUID().toString()

  /** Signs out of Firebase and of the Google account used to sign in, so the next sign-in offers the choice again. */
  fun logout(activity: Activity, firebaseWebClientId: String) {
    FirebaseAuth.getInstance().signOut()
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestIdToken(firebaseWebClientId).requestEmail().build()
    GoogleSignIn.getClient(activity, options).signOut()
  }
}
