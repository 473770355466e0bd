package com.alrenex.threethings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.etil.DateEtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.firestore.FirebaseFirestore
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** A7: the inbox sheet -- add, edit, complete onto the selected day, delete by long press, count, expand/collapse. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class InboxSheetTest {

  @Test
  fun addEditCompleteDeleteAndExpand() {
    val main = SignedInStart.main().get()
    val input = main.findViewById<EditText>(R.id.new_inbox_todo_input)
    for (text in listOf("Buy milk", "Call Ann", "Water plants")) {
      input.setText(text)
      input.onEditorAction(EditorInfo.IME_ACTION_DONE)
      ShadowLooper.idleMainLooper()
    }
    val list = main.findViewById<RecyclerView>(R.id.inbox_recycler_view)
    val count = main.findViewById<TextView>(R.id.new_inbox_todo_total_count)
    assertEquals("3 in inbox", count.text.toString())
    assertEquals("", input.text.toString())

    // newest first: edit "Water plants", complete "Call Ann", delete "Buy milk" by long press
    val rowInput = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<EditText>(R.id.inbox_todo_input) }
    rowInput(0).setText("Water the plants")
    rowInput(0).onEditorAction(EditorInfo.IME_ACTION_DONE)
    SignedInStart.tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.checkbox_container))
    rowInput(1).requestFocus()
    ShadowLooper.idleMainLooper()
    longPress(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.delete_button))
    ShadowLooper.idleMainLooper()

    assertEquals(listOf("Water the plants"), (0 until list.adapter!!.itemCount).map { rowInput(it).text.toString() })
    assertEquals("1 in inbox", count.text.toString())
    val query = FirebaseFirestore.getInstance().collection("inbox_todo").get()
    ShadowLooper.idleMainLooper()
    val docs = query.result.documents.associate { it.data!!["todoText"] to it.data!!["ymd"] }
    assertEquals(mapOf("Water the plants" to "", "Call Ann" to DateEtil.getTodayYmd()), docs)

    val behavior = BottomSheetBehavior.from(main.findViewById<View>(R.id.inbox_bottom_sheet))
    SignedInStart.tap(count)
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
    main.findViewById<View>(R.id.inbox_handle).performClick()
    ShadowLooper.idleMainLooper()
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
  }

  @Test
  fun rowsLeaveTheSaveBroadcastsWithTheirScreen() {
    val controller = SignedInStart.main()
    val input = controller.get().findViewById<EditText>(R.id.new_inbox_todo_input)
    input.setText("Buy milk")
    input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    ShadowLooper.idleMainLooper()
    val holder = controller.get().findViewById<RecyclerView>(R.id.inbox_recycler_view).findViewHolderForAdapterPosition(0)!!
    assertTrue(EventBus.getDefault().isRegistered(holder))
    controller.pause().stop().destroy()
    assertFalse(EventBus.getDefault().isRegistered(holder))
  }

  private fun longPress(view: View) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5f, 5f, 0))
  }
}
