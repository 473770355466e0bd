package com.alrenex.threethings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.extensions.color
import com.alrenex.threethings.databinding.NewInboxTodoActivityBinding

class NewInboxTodoActivity : AppCompatActivity() {

  private lateinit var binding: NewInboxTodoActivityBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = NewInboxTodoActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    val context = this@NewInboxTodoActivity

    CheckboxHelper.initCheckboxContainer(binding.inboxTodoCheckbox, context.color(R.color.inbox_main), false, "")
    TodoInputHelper.initInputTypeForInput(binding.inboxTodoInput)
    TodoInputHelper.initOnEditorActionListener(binding.inboxTodoInput) {
      // Nothing typed: nothing to add (as the inbox's own input)
      binding.inboxTodoInput.text.toString().takeIf { it.isNotEmpty() }?.let { InboxTodoFS.createNewFirestore(it) }
      finish()
    }

    binding.root.setOnClickListener {
      // The view's text can be null, so comparing with true treats null like empty text.
      if (binding.inboxTodoInput.text?.isNotEmpty() == true) {
        DialogEtil.showCustomDialog(
            context,
            title = "Unsaved Text",
            description = "You have unsaved text in your new inbox todo.",
            positiveButton = DialogEtil.PositiveButtonEtil("Discard and Close") {
              finish()
            },
            negativeButton = DialogEtil.NegativeButtonEtil("Back to Writing") {}
        )
      }
      else {
        finish()
      }
    }

    initEnterAnimation()
  }

  private fun initEnterAnimation() {
    // Starting from transparent makes this a fade-in whatever alpha the layout gives the scrim.
    binding.scrim.alpha = 0f
    binding.scrim.animate()
        .setDuration(500)
        .alpha(1f)
        .withEndAction {
          ViewEtil.gainFocus_hack(binding.inboxTodoInput)
        }
  }

}
