/*
 * Sets up process-wide services when the app process starts and exposes a static handle to the
 * application, plus thin SharedPreferences helpers. onCreate stores the instance in the companion
 * before anything else, because the crash setup and every preference helper read it. It then wires
 * crash reporting, emoji rendering, in-app feedback, analytics and the notification channel in
 * sequence. All preferences go to one private file named "threethings", and writes use apply, so
 * memory updates at once and disk is written asynchronously.
 */
package com.alrenex.threethings

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.amplitude.api.Amplitude
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.etil.CrashEtil
import com.facebook.soloader.SoLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.instabug.library.ui.onboarding.WelcomeMessage
import com.instabug.library.visualusersteps.State
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.ios.IosEmojiProvider

class ThreeThingsApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    // Must come first: CrashEtil.init below and every companion preference helper dereference this
    // lateinit field, and reading it earlier throws UninitializedPropertyAccessException.
    sApplicationContext = this

    UserFSEtil.authenticationActivityClass = AuthenticationActivity::class.java

    CrashEtil.init(sApplicationContext, FirebaseCrashlytics.getInstance(), false)

    initEmojis()
    initInstabug()
    initAmplitude()
    initNotificationChannels()
  }

  private fun initAmplitude() {
    // Enable Amplitude SDK
    Amplitude
        .getInstance()
        .initialize(this, "YOUR_AMPLITUDE_API_KEY")
        .enableForegroundTracking(sApplicationContext)
  }

  private fun initInstabug() {
    // A shake gesture opens the reporting UI, and repro steps are recorded so reports carry the
    // user's recent screens.
    Instabug.Builder(this, "YOUR_INSTABUG_TOKEN")
        .setInvocationEvents(InstabugInvocationEvent.SHAKE)
        .setReproStepsState(State.ENABLED)
        .build()
    Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED)
  }

  private fun initEmojis() {
    EmojiManager.install(IosEmojiProvider())
  }

  private fun initFlipper() {
    SoLoader.init(this, /* native exopackage */ false)
  }

  private fun initNotificationChannels() {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val name = "Always On"
      val description = "Always on notification to remind you of your 3 things."
      val importance = NotificationManager.IMPORTANCE_DEFAULT
      // Notifications posted later must reference this exact id; changing it creates a new channel
      // while the old one keeps its user-set behavior.
      val channel = NotificationChannel("alwaysOnNotificationChannelId", name, importance)
      channel.description = description
      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      val notificationManager = getSystemService(
          NotificationManager::class.java)
      notificationManager.createNotificationChannel(channel)
    }
  }

  companion object {
    lateinit var sApplicationContext: ThreeThingsApplication

    /**
     * Looked up on each access rather than cached here; Android returns the same instance for a
     * given name within a process.
     */
    val sharedPreferences: SharedPreferences get() {
      return sApplicationContext.getSharedPreferences("threethings", Context.MODE_PRIVATE)
    }

    fun getSharedPreferencesBoolean(key: String, defaultValue: Boolean = false): Boolean {
      return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * Because apply updates memory immediately, a read right after this call already sees the new
     * value.
     */
    fun setBoolean(key: String, booleanValue: Boolean) {
      val editor = sharedPreferences.edit()
      editor.putBoolean(key, booleanValue)
      editor.apply()
    }

    /**
     * The default of -1 lets callers tell "never stored" apart from a stored zero.
     */
    fun getSharedPreferencesInt(key: String, defaultValue: Int = -1): Int {
      return sharedPreferences.getInt(key, defaultValue)
    }

    fun setSharedPreferencesInt(key: String, intValue: Int) {
      val editor = sharedPreferences.edit()
      editor.putInt(key, intValue)
      editor.apply()
    }

    /**
     * Unlike the int getter, the default is fixed at -1 and callers cannot override it.
     */
    fun getSharedPreferencesLong(key: String): Long {
      return sharedPreferences.getLong(key, -1)
    }

    fun setSharedPreferencesLong(key: String, longValue: Long) {
      val editor = sharedPreferences.edit()
      editor.putLong(key, longValue)
      editor.apply()
    }
  }
}
