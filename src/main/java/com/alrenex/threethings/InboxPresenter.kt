package com.alrenex.threethings

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrenex.etils.OnboardingCounterEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringWithValue
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.threethings.databinding.InboxLayoutBinding
import com.alrenex.threethings.events.InboxTodoSavePendingEvent
import com.alrenex.threethings.util.AuthUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class InboxPresenter(
    private val topTodoRepo: TopTodoRepo,
    private val listener: Listener
) {
  private val inboxRepo = InboxRepo()
  private var topTodos: List<TopTodoFS>? = null

  interface Listener {
    fun onBottomSheetHandleClick()
  }

  private lateinit var activity: Activity
  private lateinit var context: Context
  private lateinit var inboxBinding: InboxLayoutBinding
  private lateinit var inboxBottomSheetBehavior: BottomSheetBehavior<View>
  // Set to the most recent ymd every time loadDay is called
  private lateinit var topTodoYmd: String
  private lateinit var toastLayer: FrameLayout

  private val inboxTodoAdapterListener = object: InboxTodoAdapter.Listener {

    override fun onInboxTodoTextUpdated(inboxTodoId: String, newInboxTodoText: String) {
      inboxRepo.updateInboxTodoText(inboxTodoId, newInboxTodoText)
    }

    override fun onInboxTodoIsCompleted(inboxTodoId: String, newIsCompleted: Boolean) {
      // Completion is recorded against the currently selected day, so loadDay must have run first
      // or the lateinit topTodoYmd throws.
      inboxRepo.updateIsCompleted(inboxTodoId, newIsCompleted, topTodoYmd)
    }

    override fun onInboxTodoTextUpdatedPending(inboxTodoId: String, newText: String, delayMillis: Long) {
      inboxRepo.updateInboxTodoTextPending(inboxTodoId, newText, delayMillis)
    }

    override fun onDeleteButtonClick(inboxTodoId: String) {
      InboxTodoFS.deleteFirestore(inboxTodoId)
    }

    // The flag from the onboarding counter chooses the path: when it is true, a dialog appears and
    // only its positive button runs the promotion; when it is false, the promotion runs at once.
    override fun onTopTodoButtonClick(inboxTodoId: String, ymd: String, todoIndex: Int) {
      val action = Runnable {
        TopTodoFS.queryOnce(ymd, todoIndex, PromoteInboxTodoToTopTodo(inboxTodoId, ymd, todoIndex))
      }

      val onboardingCounterCallback: (statusAllowed: Boolean) -> Unit = { statusAllowed ->
        if (statusAllowed) {
          val title = context.string(R.string.top_todo_button_click_onboarding_title)
          val description = context.string(R.string.top_todo_button_click_onboarding_description)
          val buttonPos = DialogEtil.PositiveButtonEtil(context.string(R.string.generic_postive_button), RunOnDialogButtonClick(action))
          val buttonNeg = DialogEtil.NegativeButtonEtil(context.string(R.string.generic_negative_button))
          DialogEtil.showCustomDialog(context, title, description, false, buttonPos, buttonNeg, null, ThreeThingsConstants.getDefaultDialogThemeEtil(context), false)
        } else {
          action.run()
        }
      }
      OnboardingCounterEtil.runNumTimes(ThreeThingsApplication.sharedPreferences, ThreeThingsConstants.topTodoButtonClickItem, onboardingCounterCallback)
    }
  }

  /**
   * Lazy because toastLayer is only assigned in onCreate, so the adapter must not be touched
   * before then.
   */
  private val adapter by lazy { InboxTodoAdapter(toastLayer, inboxTodoAdapterListener) }
  fun onCreate(activity: Activity, inboxBinding: InboxLayoutBinding, inboxBottomSheetBehavior: BottomSheetBehavior<View>, toastLayer: FrameLayout) {
    this.activity = activity
    this.context = inboxBinding.root.context
    this.inboxBinding = inboxBinding
    this.inboxBottomSheetBehavior = inboxBottomSheetBehavior
    this.toastLayer = toastLayer
    // All fields are assigned before this check, so later lifecycle calls still find them
    // initialised even when a logged-out user returns early here.
    if (AuthUtil.handleLoggedOutUser(activity)) return
    initInputTypeForInput()
  }

  fun onResume() {
    attachListeners()
  }
  fun onPause() {
    detachListeners()
  }
  fun onDestroy() {
    inboxRepo.unsubscribe()
  }

  fun showOrHide(shouldHideInbox: Boolean) {
    if (shouldHideInbox) {
      inboxBinding.root.visibility = View.GONE
    } else {
      inboxBinding.root.apply {
        // Coming back from GONE always resets the sheet to collapsed before it becomes visible.
        if (inboxBinding.root.visibility == View.GONE) {
          inboxBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // The fade runs only when the sheet is not already fully shown. For example, a sheet that
        // is visible at alpha 0.5 restarts from 0 and fades to 1 over 1000 ms.
        if (visibility != View.VISIBLE || alpha != 1f) {
          visibility = View.VISIBLE
          alpha = 0f
          animate().setDuration(1000).alpha(1f)
        }
      }
    }
  }

  fun loadDay(ymd: String) {
    topTodoYmd = ymd
    topTodoRepo.subscribeToTopTodos(ymd, "onDaySelected") { topTodos: List<TopTodoFS> ->
      // The callbacks of days selected before stay subscribed: ignore them
      if (ymd != topTodoYmd) return@subscribeToTopTodos
      this@InboxPresenter.topTodos = topTodos

      // This does something only on the first accepted callback, because initRecyclerView returns
      // once an adapter is set.
      initRecyclerView(topTodoYmd)

      // Refresh the models currently in the adapter with the retrieved topTodos
      val modelsToUpdate = mutableListOf<InboxTodoViewModel>()
      // Each row keeps its own id, text and completion data but takes the new topTodos and ymd. An
      // empty adapter gives an empty list.
      adapter.models.forEach { existingModel ->
        modelsToUpdate.add(InboxTodoViewModel(existingModel.id, existingModel.todoText, existingModel.isCompleted, existingModel.completedAtMillis, topTodos, ymd))
      }
      adapter.setData(modelsToUpdate)
    }
  }

  private fun attachListeners() {
    inboxBinding.inboxHandle.setBouncyClickListener {
      listener.onBottomSheetHandleClick()
    }

    inboxBinding.newInboxTodoIcon.setBouncyClickListener {
      ViewEtil.gainFocus_hack(inboxBinding.newInboxTodoInput)
    }

    inboxBinding.newInboxTodoInput.setOnEditorActionListener { textView, actionId, keyEvent ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        val inputText: String? = inboxBinding.newInboxTodoInput.text?.toString()
        if (inputText.isNullOrEmpty()) {
          KeyboardEtil.hideKeyboard(inboxBinding.newInboxTodoInput)
        } else {
          InboxTodoFS.createNewFirestore(inputText)
          inboxBinding.newInboxTodoInput.setText("")
          KeyboardEtil.hideKeyboard(inboxBinding.newInboxTodoInput)
        }
        true
      } else {
        false
      }
    }

    inboxBinding.root.setOnClickListener {
      KeyboardEtil.hideKeyboard(activity)
      // Posts InboxTodoSavePendingEvent for whatever subscribes to it after hiding the keyboard.
      EventBus.getDefault().post(InboxTodoSavePendingEvent())
    }


    inboxBinding.newInboxTodoTotalCount.setBouncyClickListener {
      // Any state other than expanded, including collapsed, dragging or settling, leads to
      // expanding the sheet.
      when {
        inboxBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
          Analytics.track("inbox_bottom_sheet_click_to_collapse")
          inboxBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        else -> {
          Analytics.track("inbox_bottom_sheet_click_to_expand")
          inboxBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
      }
    }
  }

  private fun detachListeners() {
    // Clears only these two listeners. The handle, root and count listeners stay set until
    // attachListeners replaces them.
    inboxBinding.newInboxTodoIcon.setBouncyClickListener(null)
    inboxBinding.newInboxTodoInput.setOnEditorActionListener(null)
  }

  private fun initInputTypeForInput() {
    inboxBinding.newInboxTodoInput.setRawInputType(
      InputType.TYPE_CLASS_TEXT or
          InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
          InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
          InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
  }

  private fun initRecyclerView(topTodoYmd: String) {
    // This guard makes the layout setup and the inbox subscription happen once per presenter.
    if (inboxBinding.inboxRecyclerView.adapter != null) return

    inboxBinding.inboxRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    inboxBinding.inboxRecyclerView.adapter = adapter
    // For a logged-out user the adapter is attached but the inbox subscription is never started,
    // so the list stays empty.
    if (AuthUtil.handleLoggedOutUser(activity)) return
    inboxRepo.subscribeTodosForInbox(activity, { inboxTodos ->
      adapter.setData(inboxTodos.toModels(topTodos, this.topTodoYmd))
      inboxBinding.newInboxTodoTotalCount.text = context.stringWithValue(R.string.inbox_todo_total_count_label, inboxTodos.size.toString())
    })

  }

  fun inboxTodoForDay_checkBoxClick(inboxTodoId: String, newIsCompleted: Boolean) {
    val hashMap = mutableMapOf<String, Any?>("isCompleted" to newIsCompleted)
    // Unchecking sends three fields (isCompleted false, ymd "", completedAtMillis null). Checking
    // sends only isCompleted true.
    if (!newIsCompleted) {
      hashMap["ymd"] = ""
      hashMap["completedAtMillis"] = null
    }
    InboxTodoFS.updateFields(inboxTodoId, hashMap)
  }

  fun inboxTodoForDay_textUpdated(inboxTodoId: String, newText: String) {
    InboxTodoFS.updateField(inboxTodoId, "todoText", newText)
  }

  /* Returns true if it was handled */
  fun onBackPressed(): Boolean {
    // Give every visible InboxTodoViewHolder a chance to handle the back press
    var handled = false
    (0 until adapter.itemCount).forEach { i ->
      val viewHolder = inboxBinding.inboxRecyclerView.findViewHolderForAdapterPosition(i) as? InboxTodoViewHolder
      viewHolder?.let {
        // The holder's call comes first so every holder's onBackPressed runs; putting handled
        // first would short-circuit once one returned true.
        handled = it.onBackPressed() || handled
      }
    }

    // Clear focus from the new todo input if it has it
    if (inboxBinding.newInboxTodoInput.hasFocus()) {
      inboxBinding.newInboxTodoInput.clearFocus()
      handled = true
    }

    return handled
  }

  fun onKeyboardChanged(keyboardShowing: Boolean) {
    inboxBinding.newInboxTodoTotalCount.visibility = if (inboxBinding.newInboxTodoInput.hasFocus()) View.GONE else View.VISIBLE
  }
}
