package com.alrenex.threethings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alrenex.etils.etil.ClipboardEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.extensions.attrColor
import com.alrenex.etils.extensions.layoutInflater
import com.alrenex.etils.extensions.stringWithValue
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.threethings.databinding.PastTodosLayoutBinding
import kotlin.math.roundToInt

class PastTodosManager(context: Context, container: ViewGroup) {

  /**
   * Passing true to inflate attaches the panel to container at once.
   */
  val binding = PastTodosLayoutBinding.inflate(context.layoutInflater, container, true)

  val context: Context = context
  lateinit private var topTodos: List<TopTodoFS>

  init {
    binding.root.visibility = View.GONE

    // A null result is stored as an empty list, so show() returns early; before this callback
    // runs, topTodos is uninitialized and show() also returns.
    TopTodoFS.queryOnceForAllUncompleted { topTodoFSList ->
      topTodos = topTodoFSList ?: listOf()
    }
  }

  fun show() {
    if (!::topTodos.isInitialized || topTodos.isEmpty()) {
      return
    }

    binding.root.visibility = View.VISIBLE

    val topTodosMaxIndex = topTodos.size - 1
    if (topTodosMaxIndex >= 0) {
      val randomNumber = Etil.getRandomNumberInRange(0, topTodosMaxIndex)

      bind(topTodos[randomNumber])
    }
  }

  private fun bind(topTodoFS: TopTodoFS) {
    bindTodoViews(topTodoFS)
    bindContainerViews(topTodoFS)
  }

  private fun bindContainerViews(topTodoFS: TopTodoFS) {
    binding.pastTodosContainer.setBackgroundColor(topTodoFS.getColor(context))
    binding.pastTodosShuffleButton.setBouncyClickListener {
      show()
    }
    binding.pastTodosCopyButton.setBouncyClickListener {
      ClipboardEtil.copyTextToClipboard(context, topTodoFS.todoText, topTodoFS.todoText)
    }
  }

  fun bindTodoViews(topTodoFS: TopTodoFS) {
    binding.pastTodosDateText.text = DateEtil.getTimeAgoString(context, topTodoFS.ymd, abbreviated = false)

    binding.pastTodoText.text = topTodoFS.todoText

    CheckboxHelper.initCheckboxContainer(
      checkboxContainer = binding.pastTodoCheckboxContainer,
      color = context.attrColor(R.attr.bgPrimary),
      isCompleted = topTodoFS.isCompleted,
      todoText = topTodoFS.todoText,
      strokeWidth = 1.5f.dpToPx.roundToInt(),
    )
    CheckboxHelper.initCheckboxIcon(
      checkbox = binding.pastTodoCheckboxIcon,
      isCompleted = topTodoFS.isCompleted,
      shouldUseBgColor = false,
    )

    binding.pastTodoCheckboxContainer.setBouncyClickListener {
      // Local state flips first so that the rebind below shows the new value right away.
      topTodoFS.isCompleted = !topTodoFS.isCompleted
      TopTodoFS.updateField(topTodoFS.id, "isCompleted", topTodoFS.isCompleted)

      bindTodoViews(topTodoFS)
    }

    binding.pastTodosInboxButton.setBouncyClickListener {
      Analytics.track("past_todo_add_to_inbox_button_clicked")
      InboxTodoFS.createNewFirestore(topTodoFS.todoText)

      binding.pastTodosInboxButton.visibility = View.GONE

      Etil.showCustomToast(context, context.stringWithValue(R.string.added_to_inbox_toast_message, topTodoFS.todoText))
    }
  }
}
