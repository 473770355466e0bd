// Stand-in for Google sign-in (a sign-in service): the sign-in intent opens SignInStandInActivity, whose result signs in one account.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class GoogleSignInApi internal constructor() {

  fun getSignInIntent(client: GoogleApiClient): Intent = Intent(client.context, SignInStandInActivity::class.java)

  /** A success with the account the stand-in activity returned, else a cancelled result. */
  fun getSignInResultFromIntent(data: Intent): GoogleSignInResult? {
    val email = data.getStringExtra(SignInStandInActivity.EXTRA_EMAIL)
      ?: return GoogleSignInResult(Status(SIGN_IN_CANCELLED, "Sign in cancelled"), null)
    val account = GoogleSignInAccount(
      UUID.nameUUIDFromBytes(email.toByteArray()).toString(),
      "idtoken-" + UUID.randomUUID(),
      email,
      data.getStringExtra(SignInStandInActivity.EXTRA_NAME),
      data.getStringExtra(SignInStandInActivity.EXTRA_PHOTO)?.takeIf { it.isNotEmpty() }?.let(Uri::parse),
    )
    GoogleSignInAccount.issue(account)
    return GoogleSignInResult(Status(0), account)
  }

  private companion object {
    const val SIGN_IN_CANCELLED = 12501
  }
}

class GoogleSignInResult internal constructor(private val status: Status, val signInAccount: GoogleSignInAccount?) : Result {
  override fun getStatus(): Status = status

  val isSuccess: Boolean get() = status.isSuccess
}

class GoogleSignInAccount internal constructor(
  val id: String,
  val idToken: String,
  val email: String,
  val displayName: String?,
  val photoUrl: Uri?,
) {
  internal companion object {
    private val issuedByToken = ConcurrentHashMap<String, GoogleSignInAccount>()

    fun issue(account: GoogleSignInAccount) {
      issuedByToken[account.idToken] = account
    }

    /** The account an id token was handed out with, if this process handed it out. */
    fun issued(idToken: String?): GoogleSignInAccount? = idToken?.let { issuedByToken[it] }
  }
}

/**
 * Stands for Google's account picker: picks the one account named by the system properties
 * signin.email, signin.name and signin.photo and finishes with RESULT_OK.
 */
class SignInStandInActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setResult(RESULT_OK, Intent()
      .putExtra(EXTRA_EMAIL, System.getProperty("signin.email", "user@example.com"))
      .putExtra(EXTRA_NAME, System.getProperty("signin.name", "Example User"))
      .putExtra(EXTRA_PHOTO, System.getProperty("signin.photo", "")))
    finish()
  }

  internal companion object {
    const val EXTRA_EMAIL = "signin.email"
    const val EXTRA_NAME = "signin.name"
    const val EXTRA_PHOTO = "signin.photo"
  }
}
