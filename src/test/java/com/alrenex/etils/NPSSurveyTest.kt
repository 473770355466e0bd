/*
 * Shows an NPSSurvey dialog through its builder chain and checks when it appears, how a number is
 * picked and where the answer goes. With a 2 second delay the dialog is absent after 1 s and
 * present after 2.5 s. A finger that goes down, slides across number 8 and lifts picks 8, and
 * submit stores 8 in the Realtime Database under survey_results with the dots in the address
 * replaced by underscores. Other tests cover a delay that runs out while the activity is stopped
 * and a dialog that closes itself when the activity is recreated.
 */
package com.alrenex.etils

import android.graphics.Color
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.ReplacementState

/** The NPS survey saves the number under the finger for the user in the Realtime Database. */
@RunWith(RobolectricTestRunner::class)
class NPSSurveyTest {

  @Before
  fun setUp() = ReplacementState.clear()

  @Test
  fun pickedNumberIsSavedUnderTheSanitizedUserKeyAfterTheDelay() {
    val activity = EtilsTestUi.activity()
    NPSSurvey.create(activity.supportFragmentManager, FirebaseDatabase.getInstance(), "ana.b@mail.example",
      Color.BLACK, Color.WHITE, 24, "How likely?").delaySeconds(2).show()
    EtilsTestUi.idle(1000)
    assertNull(activity.supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment"))
    EtilsTestUi.idle(1500)
    val dialog = activity.supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment") as DialogFragment
    val root = dialog.requireView()

    val numbers = root.findViewById<ViewGroup>(R.id.nps_numbers_container)
    // Child 8 of the numbers row is the number 8; the touch stays inside it, from 3 px past its
    // left edge to 3 px before its right.
    val eight = numbers.getChildAt(8)
    EtilsTestUi.touch(numbers, MotionEvent.ACTION_DOWN, eight.left + 3f)
    EtilsTestUi.touch(numbers, MotionEvent.ACTION_MOVE, eight.left + eight.width - 3f)
    // The finger lifts at x 0, yet 8 stays picked, so the pick follows the down and move events.
    EtilsTestUi.touch(numbers, MotionEvent.ACTION_UP, 0f)
    EtilsTestUi.tap(root.findViewById(R.id.submit_button))

    // Each dot in the user key becomes an underscore, and the stored number reads back as a Long.
    assertEquals(8L, FirebaseDatabase.getInstance().getReference("survey_results/ana_b@mail_example").get().result.value)
  }

  private fun survey(activity: EtilsTestActivity) = NPSSurvey.create(activity.supportFragmentManager, FirebaseDatabase.getInstance(),
    "ana.b@mail.example", Color.BLACK, Color.WHITE, 24, "How likely?")

  @Test
  fun delayedSurveyWaitsWhileTheUserIsAwayAndShowsOnReturn() {
    val controller = Robolectric.buildActivity(EtilsTestActivity::class.java).setup()
    survey(controller.get()).delaySeconds(1).show()
    // The 1 s delay runs out while the activity is stopped; the dialog must still show once the
    // activity resumes.
    controller.pause().stop()
    EtilsTestUi.idle(1500)
    controller.restart().resume()
    EtilsTestUi.idle()
    assertTrue((controller.get().supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment") as DialogFragment).dialog!!.isShowing)
  }

  @Test
  fun surveyShownWhileTheActivityIsRecreatedClosesItself() {
    val controller = Robolectric.buildActivity(EtilsTestActivity::class.java).setup()
    survey(controller.get()).show()
    EtilsTestUi.idle()
    // After the recreate no fragment with the survey's tag is left.
    controller.recreate()
    EtilsTestUi.idle()
    assertNull(controller.get().supportFragmentManager.findFragmentByTag("NPSSurveyDialogFragment"))
  }
}
