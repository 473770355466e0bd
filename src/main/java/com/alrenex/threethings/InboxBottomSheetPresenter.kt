/*
 * Controls the inbox bottom sheet. onCreate stores the binding and the sheet and sets the peek
 * height; handle clicks toggle the sheet between expanded and collapsed and hide the keyboard.
 * onCreate must run before onBottomSheetHandleClick, because both fields are lateinit.
 */
package com.alrenex.threethings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.alrenex.etils.etil.KeyboardEtil
import com.alrenex.etils.extensions.dimen
import com.alrenex.threethings.databinding.InboxLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

class InboxBottomSheetPresenter() {

  private lateinit var inboxBottomSheet: ViewGroup
  private lateinit var inboxBinding: InboxLayoutBinding

  fun onCreate(context: Context, inboxBinding: InboxLayoutBinding, inboxBottomSheet: ViewGroup) {
    this.inboxBinding = inboxBinding
    this.inboxBottomSheet = inboxBottomSheet

    var inputContainer = inboxBinding.inputContainer
    // If the input container already has a valid layout, the peek height is set at once. The
    // height comes from a dimension resource, not from the container's measured size.
    if (ViewCompat.isLaidOut(inputContainer) && !inputContainer.isLayoutRequested) {
      BottomSheetBehavior.from(inboxBottomSheet).setPeekHeight(
        context.dimen(R.dimen.inbox_bottom_sheet_peek_height))
    } else {
      // Wait for the first layout pass before setting the peek height
      inputContainer.addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removing itself first makes this listener run only on the first layout change.
            view.removeOnLayoutChangeListener(this)
            BottomSheetBehavior.from(inboxBottomSheet).setPeekHeight(
              context.dimen(R.dimen.inbox_bottom_sheet_peek_height))
          }
        })
    }
  }

  fun onBottomSheetHandleClick() {
    expandOrCollapse()
    val newInboxTodoInput = inboxBinding.newInboxTodoInput
    KeyboardEtil.hideKeyboard(newInboxTodoInput)
  }

  private fun expandOrCollapse() {
    val behavior = BottomSheetBehavior.from(inboxBottomSheet)
    // Any state other than expanded, such as collapsed, dragging or settling, leads to expanding.
    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
      Analytics.track("inbox_bottom_sheet_click_to_collapse")
      behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    } else {
      Analytics.track("inbox_bottom_sheet_click_to_expand")
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

}
