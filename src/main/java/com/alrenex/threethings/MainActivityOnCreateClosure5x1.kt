package com.alrenex.threethings

import androidx.appcompat.app.AlertDialog

internal object MainActivityOnCreateClosure5x1 : Function1<AlertDialog, Unit> {
  override fun invoke(dialog: AlertDialog) {
    dialog.dismiss()
  }
}
