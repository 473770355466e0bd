// Stand-in for Google sign-in's client (a sign-in service): the stand-in keeps no signed-in Google account, so signing out only completes.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
  @JvmStatic
  fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()
}

class GoogleSignInClient internal constructor() {
  fun signOut(): Task<Void> = Tasks.forResult(null)
}
