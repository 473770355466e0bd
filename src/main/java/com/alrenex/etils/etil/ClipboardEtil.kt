/*
 * Puts plain text on the system clipboard under the given label, replacing whatever was copied
 * before.
 */
package com.alrenex.etils.etil

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardEtil {

  fun copyTextToClipboard(context: Context, label: String, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
  }
}
