/*
 * Attaches ViewLiveEditorDialogEtil to a 200 by 100 view, with a hidden full-size layer as its
 * host, opens it by click, and reads its RecyclerView rows as name=value strings. The stepping
 * buttons must change the target's layout width and alpha, and the rows must show the new values.
 * The editor panel, the layer's second child, is then dragged, released and tapped. Clicking the
 * layer's first child must hide the layer and empty it.
 */
package com.alrenex.etils.etil

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrenex.etils.EtilsTestUi
import com.alrenex.etils.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The live editor opened from a view shows its size and alpha, steps them, is dragged and closed. */
@RunWith(RobolectricTestRunner::class)
class ViewLiveEditorDialogEtilTest {

  /**
   * Only bound children are read; the assertions expect all three rows to be bound.
   */
  private fun rows(list: RecyclerView) = (0 until list.childCount).map {
    val row = list.getChildAt(it)
    row.findViewById<TextView>(R.id.view_live_editor_property_name).text.toString() + "=" +
      row.findViewById<TextView>(R.id.view_live_editor_property_value).text
  }

  private fun drag(view: View, action: Int, rawX: Float, rawY: Float) {
    val now = SystemClock.uptimeMillis()
    // The events go straight to the editor view rather than through the layer, so the given x and
    // y are what it sees.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0))
  }

  @Test
  fun editorStepsTheAttachedViewAndShowsTheNewValues() {
    val activity = EtilsTestUi.activity()
    val target = View(activity)
    val layer = FrameLayout(activity).apply { visibility = View.GONE }
    activity.setContentView(FrameLayout(activity).apply {
      addView(target, 200, 100)
      addView(layer, MATCH_PARENT, MATCH_PARENT)
    })
    ViewLiveEditorDialogEtil(layer).attachView(target, AttachMethod.CLICK)
    EtilsTestUi.idle()

    target.performClick()
    // Idling 600 ms lets the opening finish before the layer and list are read.
    EtilsTestUi.idle(600)
    val list = layer.findViewById<RecyclerView>(R.id.live_editor_recycler_view)
    assertEquals(View.VISIBLE, layer.visibility)
    assertEquals(listOf("width=200", "height=100", "alpha=1.00"), rows(list))

    EtilsTestUi.tap(list.getChildAt(0).findViewById(R.id.right_button))
    EtilsTestUi.tap(list.getChildAt(2).findViewById(R.id.left_button))
    EtilsTestUi.idle(100)
    // One step moves the width by 5 px (200 to 205) and the alpha by 0.05 (1.00 to 0.95), and
    // alpha is shown with two decimals.
    assertEquals(205, target.layoutParams.width)
    assertEquals(0.95f, target.alpha, 0.001f)
    assertEquals(listOf("width=205", "height=100", "alpha=0.95"), rows(list))

    val editor = layer.getChildAt(1)
    val startX = editor.translationX
    val startY = editor.translationY
    drag(editor, MotionEvent.ACTION_DOWN, 4f, 60f)
    drag(editor, MotionEvent.ACTION_MOVE, 34f, 110f)
    // A move of (30, 50) from the down point must shift the translation by exactly that amount.
    assertEquals(startX + 30f, editor.translationX, 0.01f)
    assertEquals(startY + 50f, editor.translationY, 0.01f)
    // released, it springs back inside the screen's edges and comes to rest there
    drag(editor, MotionEvent.ACTION_UP, 34f, 110f)
    // The position is read after 3 s and again after another second; equal values mean the spring
    // has come to rest.
    EtilsTestUi.idle(3000)
    val restX = editor.translationX
    EtilsTestUi.idle(1000)
    assertEquals(restX, editor.translationX, 0.01f)
    // Rest x must lie at least 10 dp from the left edge and at least 10 dp inside the right edge,
    // editor width included.
    assertTrue(restX >= 10.dpToPx && restX <= ScreenEtil.getScreenWidth(activity) - editor.width - 10.dpToPx)
    // a plain tap later leaves it where it is
    val restY = editor.translationY
    drag(editor, MotionEvent.ACTION_DOWN, 50f, 50f)
    drag(editor, MotionEvent.ACTION_UP, 50f, 50f)
    EtilsTestUi.idle(100)
    assertEquals(restX to restY, editor.translationX to editor.translationY)

    // The first child acts as the backdrop; clicking it closes the editor and removes both
    // children.
    layer.getChildAt(0).performClick()
    EtilsTestUi.idle(300)
    assertEquals(View.GONE, layer.visibility)
    assertEquals(0, layer.childCount)
  }
}
