/*
 * Exercises DialogEtil's two builders on a resumed AppCompatActivity. showCustomDialog returns the
 * dialog it shows, and the tests read its layout ids for texts, button-container visibility and
 * text colour. The input dialog's builder is not used for its return value, so that dialog is
 * fetched through ShadowDialog. The positive callback receives the dialog itself, and both kinds
 * are closed after their positive action, the custom one only after the looper has advanced.
 */
package com.alrenex.etils.etil

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogEtilTest {
  /**
   * JUnit creates a new instance for each test method, so each test gets its own activity and its
   * own dialogs.
   */
  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

  @Test
  fun customDialogShowsTextsAndPositiveButtonRunsItsCallbackThenCloses() {
    var clickedWith: AlertDialog? = null
    val dialog = DialogEtil.showCustomDialog(activity, "Title", "Description",
      positiveButton = DialogEtil.PositiveButtonEtil("Yes") { clickedWith = it },
      negativeButton = DialogEtil.NegativeButtonEtil("No"))

    assertEquals("Description", dialog.findViewById<TextView>(R.id.dialog_description_text)!!.text.toString())
    assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.positive_negative_button_container)!!.visibility)
    assertEquals("No", dialog.findViewById<TextView>(R.id.negative_button)!!.text.toString())
    dialog.findViewById<TextView>(R.id.positive_button)!!.performClick()
    // The callback must receive the very instance that showCustomDialog returned, not a copy or
    // another dialog.
    assertSame(dialog, clickedWith)
    // Closing does not happen inside the click, so the looper is advanced by 100 ms before
    // isShowing is checked.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    assertFalse(dialog.isShowing)

    // given no buttons, the dialog shows none
    val plain = DialogEtil.showCustomDialog(activity, "Title", "Description")
    assertEquals(View.GONE, plain.findViewById<View>(R.id.positive_negative_button_container)!!.visibility)
  }

  @Test
  fun customDialogInADarkThemeShowsWhiteText() {
    // With a black and white pair as the theme, both the title and the description must come out
    // white.
    val dialog = DialogEtil.showCustomDialog(activity, "Title", "Description", theme = DialogEtil.DialogThemeEtil(Color.BLACK, Color.WHITE))
    for (text in listOf(R.id.dialog_title_text, R.id.dialog_description_text)) {
      assertEquals(Color.WHITE, dialog.findViewById<TextView>(text)!!.currentTextColor)
    }
  }

  @Test
  fun inputDialogHandsTheTypedTextToTheListenerOnOk() {
    var saved: String? = null
    DialogEtil.showCustomDialogWithInput(activity, "Rename", prefillText = "old",
      dialogEtilListener = object : DialogEtil.DialogEtilListener {
        override fun onCustomDialogInputSaved(updatedText: String) { saved = updatedText }
      })
    // The dialog is taken from the shadow's record of the latest shown dialog.
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    val input = dialog.findViewById<EditText>(R.id.input)!!
    assertEquals("old", input.text.toString())
    input.setText("new")
    // Here the save action is on the standard positive button, not on a custom view.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals("new", saved)
    assertFalse(dialog.isShowing)
  }
}
