package com.alrenex.etils.etil

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/** Logs non-fatal problems (to Crashlytics unless isDebug) and tells the user with a toast. */
object CrashEtil {

  private var appContext: Context? = null
  private var crashlytics: FirebaseCrashlytics? = null
  var isDebug = false
    private set

  fun init(context: Context, crashlytics: FirebaseCrashlytics, isDebug: Boolean) {
    appContext = context.applicationContext ?: context
    // A debug build logs locally only and keeps its problems out of the crash reports.
    this.crashlytics = if (isDebug) null else crashlytics
    this.isDebug = isDebug
  }

  fun log(message: String) {
    Timber.w(message)
    crashlytics?.log(message)
  }

  fun logAndShowToast(message: String) = logAndShowToast(Exception(message))

  fun logAndShowToast(throwable: Throwable) {
    Timber.e(throwable)
    crashlytics?.recordException(throwable)
    val context = appContext ?: return
    Handler(Looper.getMainLooper()).post {
      Toast.makeText(context, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }
  }
}
