// Stand-in for Firebase Auth's user types: FirebaseUser, AuthResult, AuthCredential, GoogleAuthProvider.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
  val uid: String,
  val email: String?,
  val displayName: String?,
  val photoUrl: Uri?,
)

interface AuthResult

open class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
  @JvmStatic
  fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}
