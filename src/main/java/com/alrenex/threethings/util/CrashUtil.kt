package com.alrenex.threethings.util

import com.alrenex.etils.etil.CrashEtil

object CrashUtil {

  /**
   * Returns true when there was an exception; it is then logged and shown.
   */
  fun didHandleFirestoreException(exception: Exception?): Boolean {
    if (exception == null) return false
    CrashEtil.logAndShowToast("Firestore error: ${exception.message}")
    return true
  }

  fun logAndShowToast(message: String) {
    CrashEtil.logAndShowToast(message)
  }
}
