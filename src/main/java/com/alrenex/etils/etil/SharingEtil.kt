package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent

object SharingEtil {

  /** Opens the share sheet, titled chooserTitle, for plain text. */
  fun fireShareIntentForText(activity: Activity, chooserTitle: String, text: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    activity.startActivity(Intent.createChooser(sendIntent, chooserTitle))
  }
}
