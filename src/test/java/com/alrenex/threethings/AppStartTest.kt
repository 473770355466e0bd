/*
 * Starts MainActivity from the package's launch intent while signed out, and follows each started
 * activity by building the next one from the captured intent. The sign-in picker's class is read
 * from the sign-in intent itself, and its result is handed back to the authentication activity.
 * The final screen must show today's page fully visible in the day pager, three input slots with
 * numbered hints and a visible inbox sheet.
 */
package com.alrenex.threethings

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.DateEtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ReplacementState

/** The launcher start, signed out -> sign-in screen -> sign in -> today's page with its three slots. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AppStartTest {

  @Before
  fun signedOut() = ReplacementState.clear()

  @Test
  fun signedOutStartSignsInAndShowsTodayWithThreeSlots() {
    val app = RuntimeEnvironment.getApplication()
    // Confirms that Robolectric built the manifest's Application class.
    assertTrue(app is ThreeThingsApplication)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // Only create() is run: a signed-out main activity finishes at once and starts authentication.
    val signedOutMain = Robolectric.buildActivity(MainActivity::class.java, launch).create().get()
    assertTrue(signedOutMain.isFinishing)
    val authIntent = shadowOf(signedOutMain).nextStartedActivity
    assertEquals(AuthenticationActivity::class.java.name, authIntent.component!!.className)

    val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, authIntent).setup().get()
    auth.findViewById<View>(R.id.login_text_button).performClick()
    // the sign-in service's account picker answers the sign-in intent
    val signIn = shadowOf(auth).nextStartedActivityForResult
    // The picker class comes from the intent's component, so whichever activity the sign-in intent
    // names is the one that runs.
    val picker = Robolectric.buildActivity(Class.forName(signIn.intent.component!!.className).asSubclass(Activity::class.java), signIn.intent).setup().get()
    shadowOf(auth).receiveResult(signIn.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    // Lets the sign-in tasks complete before checking that the authentication screen finished.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(auth.isFinishing)
    val mainIntent = shadowOf(auth).nextStartedActivity
    assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)

    val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    val pager = main.findViewById<RecyclerView>(R.id.day_recycler_view)
    // Today's date maps to an adapter position, and the pager must show that page completely.
    val todayPosition = (pager.adapter as DayAdapter).getAdapterPosition(DateEtil.getTodayYmd())
    assertEquals(todayPosition, (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
    val today = pager.findViewHolderForAdapterPosition(todayPosition)!!.itemView
    val slots = today.findViewById<RecyclerView>(R.id.top_todos_recycler_view)
    assertEquals(3, slots.adapter!!.itemCount)
    listOf(R.string.first, R.string.second, R.string.third).forEachIndexed { i, word ->
      val input = slots.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<EditText>(R.id.top_todo_input)
      // The hint format takes the ordinal word: positions 0, 1 and 2 get first, second and third.
      assertEquals(app.getString(R.string.top_todo_hint, app.getString(word)), input.hint.toString())
    }
    assertEquals(View.VISIBLE, main.findViewById<View>(R.id.inbox_bottom_sheet).visibility)
  }
}
