package com.alrenex.threethings

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alrenex.etils.etil.KeyboardEtil

object TodoInputHelper {

  fun initInputTypeForInput(todoInput: EditText) {
    todoInput.setRawInputType(
        InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
            InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    )
  }

  fun initOnEditorActionListener(todoInput: EditText, callback: () -> Unit) {
    todoInput.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        callback.invoke()
        KeyboardEtil.hideKeyboard(todoInput)
        // Returning true consumes Done; any other action returns false and gets the default
        // handling.
        true
      } else {
        false
      }
    }
  }
}
