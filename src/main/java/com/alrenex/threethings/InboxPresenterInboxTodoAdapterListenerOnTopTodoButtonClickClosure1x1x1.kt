package com.alrenex.threethings

import androidx.appcompat.app.AlertDialog

class InboxPresenterInboxTodoAdapterListenerOnTopTodoButtonClickClosure1x1x1(
    private val runnable: Runnable
): (AlertDialog) -> Unit {
  override fun invoke(dialog: AlertDialog) {
    runnable.run()
  }
}
