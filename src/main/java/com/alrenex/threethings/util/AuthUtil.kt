package com.alrenex.threethings.util

import android.app.Activity
import com.alrenex.threethings.AuthenticationActivity
import com.google.firebase.auth.FirebaseAuth

object AuthUtil {

  /**
   * The signed-in user's email, or "" when signed out (queries then match nothing).
   */
  fun getUserEmail(): String {
    return FirebaseAuth.getInstance().currentUser?.email ?: ""
  }

  fun isLoggedOut(): Boolean {
    return FirebaseAuth.getInstance().currentUser?.email == null
  }

  /**
   * Returns true when signed out, after sending the user to sign in (unless the activity already
   * finishes because its base activity did so) and finishing the activity.
   */
  fun handleLoggedOutUser(activity: Activity): Boolean {
    if (!isLoggedOut()) return false
    if (!activity.isFinishing) {
      AuthenticationActivity.launch(activity)
      activity.finish()
    }
    return true
  }
}
