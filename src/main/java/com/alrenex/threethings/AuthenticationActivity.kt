/*
 * Wires the sign-in screen's buttons and lifecycle to an AuthenticationControllerEtil, which does
 * the actual sign-in. The controller is built in onCreate, and onStart, onStop and
 * onActivityResult hand their calls on to it, so it must exist before any of them run.
 */
package com.alrenex.threethings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alrenex.etils.BaseActivityEtil
import com.alrenex.etils.etil.AuthenticationControllerEtil
import com.alrenex.etils.extensions.string
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.threethings.databinding.AuthenticationActivityBinding
import com.google.firebase.auth.FirebaseAuth

/**
 * The sign-in screen: Google sign-in into Firebase Auth through AuthenticationControllerEtil,
 * which opens MainActivity once a user is signed in.
 */
class AuthenticationActivity : BaseActivityEtil(
    ThreeThingsApplication.sharedPreferences,
    overrideThemeResIds = listOf(R.style.DayTheme_ThreeThings, R.style.NightTheme_ThreeThings, R.style.DuskTheme_ThreeThings)
) {

  private lateinit var binding: AuthenticationActivityBinding
  private lateinit var authenticationController: AuthenticationControllerEtil

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = AuthenticationActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
    Analytics.track(Analytics.AUTHENTICATION_SCREEN)

    // Gets the age preference key, the activity to open after sign-in, the web client id and the
    // loading-screen view.
    authenticationController = AuthenticationControllerEtil(
        this,
        FirebaseAuth.getInstance(),
        ThreeThingsApplication.sharedPreferences,
        ThreeThingsConstants.PREF_KEY_USER_AGE,
        MainActivity::class.java,
        string(R.string.firebase_web_client_id),
        binding.loadingScreen
    )

    // Both buttons start the same login flow; only the analytics event tells them apart.
    binding.loginTextButton.setBouncyClickListener {
      Analytics.track(Analytics.LOGIN_BUTTON)
      authenticationController.launchLogin()
    }
    binding.createAccountButton.setBouncyClickListener {
      Analytics.track(Analytics.CREATE_ACCOUNT_BUTTON)
      authenticationController.launchLogin()
    }
  }

  override fun onStart() {
    super.onStart()
    authenticationController.onStart()
  }

  override fun onStop() {
    super.onStop()
    authenticationController.onStop()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Handed on after super so the controller can pick up results of the screens it starts.
    authenticationController.onActivityResult(requestCode, resultCode, data)
  }

  companion object {
    /**
     * Starts the sign-in screen on top of the given activity.
     */
    fun launch(activity: Activity) {
      activity.startActivity(Intent(activity, AuthenticationActivity::class.java))
    }
  }
}
