/*
 * Runs Google sign-in through Firebase Auth for one host activity, then moves on to a target
 * activity. launchLogin opens the Google account picker. The host must pass onActivityResult to
 * this class, which trades the account's ID token for a Firebase credential. The hand-off does not
 * happen in that callback but in the auth state listener, which onStart registers and onStop
 * removes. Each signed-in state greets the user, syncs a Firestore user record and stamps the
 * first-login time. It then starts the target activity and finishes the host.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.extensions.setLong
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import timber.log.Timber

class AuthenticationControllerEtil(
  private val activity: FragmentActivity,
  private val firebaseAuth: FirebaseAuth,
  private val sharedPreferences: SharedPreferences,
  private val prefKeyUserCreatedAtMillis: String,
  private val targetMainActivityClass: Class<*>,
  firebaseWebClientId: String,
  private val loadingScreen: View
) {

  companion object {
    private const val REQUEST_CODE_SIGN_IN = 101
    private const val REQUEST_CODE_RESOLVE_CONNECTION = 102
    /**
     * Public preferences key; once written, its value stays at the first login time.
     */
    const val FIRST_LOGIN_MILLIS = "first_login_millis"
  }

  private val authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
    handleSignInOrSignOut(firebaseAuth)
  }

  fun getGoogleSignInOptions(): GoogleSignInOptions {
    return googleSignInOptions
  }

  /**
   * Must stay above googleClient, whose initializer reads it, since properties initialize top to
   * bottom.
   */
  private val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestIdToken(firebaseWebClientId)
      .requestEmail()
      .build()

  /**
   * enableAutoManage ties connecting and disconnecting to the activity lifecycle and sends
   * failures to getOnConnectionFailedListener.
   */
  private var googleClient = GoogleApiClient.Builder(activity)
      .enableAutoManage(activity, getOnConnectionFailedListener())
      .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
      .build()

  fun launchLogin() {

    Timber.d("auth launchLogin")
    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient)
    activity.startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN)
  }

  fun onStart() {
    // Firebase also calls the listener at once with the current state, so a user who is already
    // signed in is sent on right away.
    firebaseAuth.addAuthStateListener(authStateListener)
  }

  fun onStop() {
    if (authStateListener != null) {
      firebaseAuth.removeAuthStateListener(authStateListener)
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    when (requestCode) {

      REQUEST_CODE_SIGN_IN -> {
        // Backing out of the sign-in picker can give no data; the sign-in screen then stays as is.
        if (data == null) return
        // Every failure branch below hides the loading screen again; on success it stays up until
        // the Firebase sign-in task completes.
        showLoadingScreen()
        // Throws if the intent holds no sign-in result.
        val result = checkNotNull(Auth.GoogleSignInApi.getSignInResultFromIntent(data))
        Timber.d(
            "REQUEST_CODE_SIGN_IN status: %s status code: %s",
            result.status,
            result.status.statusCode
        )

        if (result.isSuccess) {
          Timber.d("Google sign-in was successful")
          val account = checkNotNull(result.signInAccount)
          firebaseAuthWithGoogle(account)
        } else if (result.status.statusCode == CommonStatusCodes.NETWORK_ERROR) {
          hideLoadingScreen()
          Etil.showToast(activity, "Not detecting a network connection.")
        } else {
          hideLoadingScreen()
          // Google Sign In failed, update UI appropriately
          val finalMsg = "Found a non-successful google api sign-in case. Status: " + result.status + " status code: " +
              result.status.statusCode + " status message: " + result.status.statusMessage
          Etil.showToast(activity, finalMsg)
          CrashEtil.log(finalMsg)
        }
      }

      REQUEST_CODE_RESOLVE_CONNECTION -> {
        Timber.d("Request Code REQUEST_CODE_RESOLVE_CONNECTION")
        if (resultCode == Activity.RESULT_OK) {
          // Reached after the user works through a connection failure raised by
          // getOnConnectionFailedListener; any other result leaves the client as is.
          googleClient.connect()
        }
      }
    }
  }

  private fun handleSignInOrSignOut(firebaseAuth: FirebaseAuth) {
    val firebaseUser = firebaseAuth.currentUser
    if (firebaseUser != null) {
      // User is signed in
      Timber.d("onAuthStateChanged:signed_in:%s", firebaseUser.uid)
      loginSuccess()
    } else {
      // User is signed out
      Timber.d("onAuthStateChanged:signed_out")
    }
  }

  private fun loginSuccess() {
    val user = firebaseAuth.currentUser ?: return
    val name = user.displayName
    Timber.d("Login has been done successfully! For: %s" , user.email)
    Etil.showToast(activity, "Hi, $name.")
    saveUserToFirestore()
    saveFirstTimeLoginMillis()

    ActivityEtil.launchActivityAndFinish(activity, targetMainActivityClass)
  }

  private fun saveFirstTimeLoginMillis() {
    // only record the very first login
    val firstLoginMillis = sharedPreferences.getLong(FIRST_LOGIN_MILLIS, -1)
    if (firstLoginMillis == -1L) {
      sharedPreferences.setLong(FIRST_LOGIN_MILLIS, System.currentTimeMillis())
    }
  }

  private fun saveUserToFirestore() {
    if (firebaseAuth.currentUser == null) {
      Etil.showToast(activity, "Couldn't login. Close the app and try again.")
      return
    }

    // The lookup is by email. With no record it creates one and stamps the created-at key; with an
    // existing record it updates at most one field per login.
    UserFSEtil.fetchUser(firebaseAuth.currentUser!!.email!!) { storedUser ->
      if (storedUser == null) {
        UserFSEtil(firebaseAuth.currentUser!!).setOnFirestore()
        sharedPreferences.setLong(prefKeyUserCreatedAtMillis, System.currentTimeMillis())
      } else {
        // returning user!
        val displayName = firebaseAuth.currentUser!!.displayName ?: ""
        val photoUrl = firebaseAuth.currentUser!!.photoUrl?.toString() ?: ""
        // Only one field changes per call: if the name went from Ann to Anna, the name is updated
        // and the photo URL waits for a later login.
        if (storedUser.displayName != displayName) {
          storedUser.updateField(storedUser.key, "displayName", displayName)
        } else {
          storedUser.updateField(storedUser.key, "photoUrl", photoUrl)
        }
      }
    }
  }

  private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {

    Timber.d("firebaseAuthWithGoogle:" + acct.id)

    // Only the ID token is passed; the access token argument is null.
    val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
    val auth = FirebaseAuth.getInstance()
    auth.signInWithCredential(credential)
        .addOnCompleteListener(activity) { task ->
          hideLoadingScreen()
          Timber.d("task.isSuccessful() %s", task.isSuccessful)
          // Success needs no work here because the auth state listener sees the new user and calls
          // loginSuccess; a failed task that has no exception also returns here.
          if (task.isSuccessful || task.exception == null) {
            // Sign in success, update UI with the signed-in user's information
            return@addOnCompleteListener
          }

          Timber.d("task.getException() %s", task.exception.toString())
          CrashEtil.logAndShowToast("Authentication Failed - Please Retry")
          // The host closes 3000 ms after the failure toast, so the toast is seen before the host
          // finishes.
          Handler(Looper.getMainLooper()).postDelayed({ activity.finish() }, 3000)
        }
  }

  private fun getOnConnectionFailedListener(): GoogleApiClient.OnConnectionFailedListener {
    return GoogleApiClient.OnConnectionFailedListener { connectionResult ->
      val message = connectionResult.toString()
      CrashEtil.log("onConnectionFailed() $message")

      // Only failures that can be resolved prompt the user; the outcome comes back through
      // onActivityResult under REQUEST_CODE_RESOLVE_CONNECTION.
      if (connectionResult.hasResolution()) {
        try {
          connectionResult.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_CONNECTION)
        } catch (e: IntentSender.SendIntentException) {
          CrashEtil.log("Google connection could not be established for Google API Client")
        }
      }
    }
  }

  private fun showLoadingScreen() {
    loadingScreen.visibility = View.VISIBLE
  }

  private fun hideLoadingScreen() {
    // GONE rather than INVISIBLE, so the view also gives up its layout space.
    loadingScreen.visibility = View.GONE
  }
}
