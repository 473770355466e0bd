package com.alrenex.etils.etil

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class KeyboardEtil {

  private var keyboardListenerRootView: View? = null
  private var keyboardStateListener: KeyboardStateListener? = null
  private var isKeyboardShowing = false

  interface KeyboardStateListener {
    fun onKeyboardChanged(isKeyboardShowing: Boolean)
  }

  /**
   * rootView must be non-null or this throws; a second call overwrites the stored view and
   * listener.
   */
  fun addKeyboardStateListener(rootView: View?, keyboardStateListener: KeyboardStateListener?) {
    keyboardListenerRootView = rootView
    this.keyboardStateListener = keyboardStateListener
    rootView!!.viewTreeObserver.addOnGlobalLayoutListener(keyboardGlobalLayoutListener)
  }

  fun removeKeyboardStateListener() {
    // Does nothing if no listener was ever added.
    keyboardListenerRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardGlobalLayoutListener)
  }

  var keyboardGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
    val keyboardListenerRootView = keyboardListenerRootView ?: return@OnGlobalLayoutListener
    val keyboardStateListener = keyboardStateListener ?: return@OnGlobalLayoutListener

    // The gap between the window's root height and this view's height is the space taken by the
    // keyboard or system bars.
    val heightDiff = (keyboardListenerRootView.rootView.height
        - keyboardListenerRootView.height)
    // With a 2000 px root, a gap above 300 px counts as the keyboard showing.
    if (heightDiff > keyboardListenerRootView.rootView.height * .15f) { // keyboard takes up more than 15% of the root view height
      // The listener fires only when the state flips, not on every layout pass.
      if (!isKeyboardShowing) {
        isKeyboardShowing = true
        keyboardStateListener.onKeyboardChanged(true)
      }
    } else {
      if (isKeyboardShowing) {
        isKeyboardShowing = false
        keyboardStateListener.onKeyboardChanged(false)
      }
    }
  }

  companion object {

    @JvmStatic fun showKeyboard(context: Context) {
      val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    @JvmStatic fun hideKeyboard(activity: Activity) {
      // Check if no view has focus:
      val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

      // If no view currently has focus, create a new one, just so we can grab a window token from it
      var view: View? = activity.getCurrentFocus()
      if (view == null) {
        // A detached view has a null window token, so this call may not hide anything.
        view = View(activity)
      }
      imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Very hacky workaround: requests and clears focus before hiding the keyboard */
    @JvmStatic fun hideKeyboardWithRequestFocus(v: View) {
      // Requests then clears focus so the view drops focus before the keyboard is hidden.
      v.requestFocus()
      v.clearFocus()

      val imm = v.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
      // Shows and then immediately hides the soft input for the view's window.
      imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
      imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /** Clears focus from the view and hides the keyboard for its window */
    @JvmStatic fun hideKeyboard(v: View) {
      v.clearFocus()

      val imm = v.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
      imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
  }
}
