// Stand-in for Google sign-in's GoogleSignInOptions (a sign-in service): records what is asked for.
package com.google.android.gms.auth.api.signin

/**
 * Keeps only the server client id and the email flag, while the real options also carry scopes,
 * the account and other settings.
 */
class GoogleSignInOptions private constructor(internal val serverClientId: String?, internal val isEmailRequested: Boolean) {

  class Builder(options: GoogleSignInOptions) {
    private var serverClientId = options.serverClientId
    private var email = options.isEmailRequested

    fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

    fun requestEmail(): Builder = apply { email = true }

    fun build(): GoogleSignInOptions = GoogleSignInOptions(serverClientId, email)
  }

  companion object {
    @JvmField
    val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
  }
}
