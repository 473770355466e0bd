/*
 * Adapts a Runnable into a dialog callback that ignores the dialog itself.
 */
package com.alrenex.threethings

import androidx.appcompat.app.AlertDialog

class RunOnDialogButtonClick(
    private val runnable: Runnable
): (AlertDialog) -> Unit {
  override fun invoke(dialog: AlertDialog) {
    runnable.run()
  }
}
