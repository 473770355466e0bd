// Stand-in for Firebase Auth (a sign-in service): signs in the account that the stand-in Google sign-in handed out.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** currentUser is null until signInWithCredential; every AuthStateListener is told of each change. */
class FirebaseAuth private constructor() {

  fun interface AuthStateListener {
    fun onAuthStateChanged(auth: FirebaseAuth)
  }

  @Volatile
  var currentUser: FirebaseUser? = null
    private set

  private val listeners = CopyOnWriteArrayList<AuthStateListener>()
  private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

  /** The listener is told the current state once (on the main looper), then after each change. */
  fun addAuthStateListener(listener: AuthStateListener) {
    listeners.add(listener)
    mainHandler.post { if (listener in listeners) listener.onAuthStateChanged(this) }
  }

  fun removeAuthStateListener(listener: AuthStateListener) {
    listeners.remove(listener)
  }

  /** Signs in the Google account whose id token [credential] carries; a token never handed out fails. */
  fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
    val account = GoogleSignInAccount.issued(credential.idToken)
      ?: return Tasks.forException(FirebaseException("The supplied auth credential is malformed or has expired."))
    val email = account.email
    val user = FirebaseUser(UUID.nameUUIDFromBytes(email.toByteArray()).toString(), email, account.displayName, account.photoUrl)
    currentUser = user
    notifyListeners()
    return Tasks.forResult(object : AuthResult {})
  }

  fun signOut() {
    currentUser = null
    notifyListeners()
  }

  private fun notifyListeners() {
    for (listener in listeners) mainHandler.post { if (listener in listeners) listener.onAuthStateChanged(this) }
  }

  companion object {
    private val theInstance by lazy { FirebaseAuth() }

    @JvmStatic
    fun getInstance(): FirebaseAuth = theInstance
  }
}
