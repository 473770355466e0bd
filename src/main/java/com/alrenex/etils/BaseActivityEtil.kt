/*
 * Sets up an activity's theme, login check and stored UUID in onCreate, and forwards onDestroy and
 * permission results to one listener that a fragment registers. ThemerEtil.activityOnCreate runs
 * before super.onCreate, and the two optional checks run after it, only when their interface
 * objects are passed in. A fragment that is attached hands over its listener through
 * provideActivityLifecycleListener.
 */
package com.alrenex.etils

import android.os.Bundle
import android.text.TextUtils
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.extensions.setString
import com.google.firebase.auth.FirebaseAuth

// This is the Base Activity you can extend!
open class BaseActivityEtil(
  private val sharedPreferences: SharedPreferences,
  private val canCheckForLogout: CanCheckForLogout? = null,
  private val canCheckForUUID: CanCheckForUUID? = null,
  private val overrideThemeResIds: List<Int> = listOf(R.style.DayTheme, R.style.NightTheme, R.style.DuskTheme)
) : AppCompatActivity(), BaseFragmentEtil_useFloatingBaseFragment.CanSetActivityListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    ThemerEtil.activityOnCreate(this, sharedPreferences, overrideThemeResIds = overrideThemeResIds)
    super.onCreate(savedInstanceState)

    canCheckForLogout?.let {
      if (AuthEtil.isLoggedOut(it.firebaseAuth)) {
        AuthEtil.handleLoggedOutUser(this, it.authenticationActivityClass)
        // finish() does not return from onCreate, so the UUID check below still runs for a
        // logged-out user.
        finish()
      }
    }

    canCheckForUUID?.let {
      // One-time setup of the UUID, except if it somehow has gone missing in shared prefs
      val uuid = sharedPreferences.getString(it.prefKeyUUID, "")
      // A missing key yields the default "", so the first launch, or a lost value, stores a newly
      // generated UUID.
      if (TextUtils.isEmpty(uuid)) {
        sharedPreferences.setString(it.prefKeyUUID, AuthEtil.generateUUID())
      }
    }

  }

  /**
   * Holds one listener at a time: null until a fragment registers one, and replaced by any later
   * registration.
   */
  private var lifecycleActivityListener: BaseFragmentEtil_useFloatingBaseFragment.LifecycleActivityListener? = null

  override fun onDestroy() {
    super.onDestroy()
    lifecycleActivityListener?.onDestroy()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    lifecycleActivityListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun provideActivityLifecycleListener(lifecycleActivityListener: BaseFragmentEtil_useFloatingBaseFragment.LifecycleActivityListener) {
    this.lifecycleActivityListener = lifecycleActivityListener
  }

  // "If you want the ability to log out, just implement a interface"
  interface CanCheckForLogout {
    val firebaseAuth: FirebaseAuth
    val authenticationActivityClass: Class<*>
  }

  interface CanCheckForUUID {
    val prefKeyUUID: String
  }

}
