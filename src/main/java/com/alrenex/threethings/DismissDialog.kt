/*
 * A reusable dialog callback that just closes the dialog it receives.
 */
package com.alrenex.threethings

import androidx.appcompat.app.AlertDialog

internal object DismissDialog : Function1<AlertDialog, Unit> {
  override fun invoke(dialog: AlertDialog) {
    dialog.dismiss()
  }
}
