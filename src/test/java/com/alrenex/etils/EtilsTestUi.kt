package com.alrenex.etils

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** An activity in the library's day theme, as the library's views and dialogs need. */
class EtilsTestActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.DayTheme)
    super.onCreate(savedInstanceState)
  }
}

/** Test helpers for the library: a started activity, the main looper run on, a finger on a view. */
internal object EtilsTestUi {
  fun activity(): EtilsTestActivity = Robolectric.buildActivity(EtilsTestActivity::class.java).setup().get()

  fun idle(millis: Long = 0) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

  fun touch(view: View, action: Int, x: Float = view.width / 2f, y: Float = view.height / 2f) {
    val now = SystemClock.uptimeMillis()
    val event = MotionEvent.obtain(now, now, action, x, y, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
  }

  /** A short tap in the middle of [view] (the library's bouncy click listens to touches, not clicks). */
  fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
    touch(view, MotionEvent.ACTION_DOWN, x, y)
    touch(view, MotionEvent.ACTION_UP, x, y)
    idle()
  }
}
