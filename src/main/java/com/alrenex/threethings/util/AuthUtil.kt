package com.alrenex.threethings.util

import android.app.Activity
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.etil.AuthEtil
import com.google.firebase.auth.FirebaseAuth

object AuthUtil {

  /**
   * The signed-in user's email, or "" when signed out (queries then match nothing).
   */
  fun getUserEmail(): String = AuthEtil.getUserEmail(FirebaseAuth.getInstance()) ?: ""

  fun isLoggedOut(): Boolean = AuthEtil.isLoggedOut(FirebaseAuth.getInstance())

  /**
   * Returns true when signed out, after sending the user to sign in and closing the activity,
   * unless it is already finishing (its base activity then did so).
   */
  fun handleLoggedOutUser(activity: Activity): Boolean {
    if (!isLoggedOut()) return false
    if (!activity.isFinishing) UserFSEtil.handleLoggedOutUser(activity)
    return true
  }
}
