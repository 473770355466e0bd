/*
 * Starts the given activity class from the caller, then finishes the caller; a null caller throws.
 */
package com.alrenex.threethings

import android.app.Activity
import android.content.Intent

object ActivityHelper {

  fun launchActivityAndFinish(fromActivity: Activity?, toActivity: Class<*>?) {
    val intent = Intent(fromActivity, toActivity)
    fromActivity!!.startActivity(intent)
    fromActivity.finish()
  }

}
