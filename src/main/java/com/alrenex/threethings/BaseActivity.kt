/*
 * Serves as a base class that configures BaseActivityEtil with the app's shared preferences,
 * Firebase auth, the authentication activity, a "uuid" preference key and three theme styles.
 */
package com.alrenex.threethings

import com.alrenex.etils.BaseActivityEtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

open class BaseActivity : BaseActivityEtil(
    ThreeThingsApplication.sharedPreferences,
    object : BaseActivityEtil.CanCheckForLogout {
      /**
       * The getter reads Firebase.auth on each access instead of storing it.
       */
      override val firebaseAuth: FirebaseAuth get() {
        return Firebase.auth
      }

      override val authenticationActivityClass: Class<*> get() {
        return AuthenticationActivity::class.java
      }
    },
    object : BaseActivityEtil.CanCheckForUUID {
      override val prefKeyUUID: String = "uuid"
    },
    listOf(
        R.style.DayTheme_ThreeThings,
        R.style.NightTheme_ThreeThings,
        R.style.DuskTheme_ThreeThings
    )
)
