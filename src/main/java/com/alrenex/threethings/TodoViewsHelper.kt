package com.alrenex.threethings

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.dpToPx
import com.alrenex.threethings.events.DoTomorrowEvent
import com.alrenex.threethings.model.TodoFS
import java.util.Calendar
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import android.graphics.drawable.GradientDrawable

class TodoViewsHelper(
  private val context: Context,
  private val ymd: String,
  private val todoViews: TodoViews,
  private val todos: Array<TodoFS>,
  private val mTodoColors: IntArray
) {
  fun initTodoViews() {
    for (i in 0 until 3) {
      initTodo(i)
    }
  }

  private fun initTodo(position: Int) {
    // Setup `Did not finish`
    initDidntFinishSection(position)

    // Setup the `Do tomorrow` button
    val todoDoTomorrowContainer = todoViews.todoDoTomorrowContainers.get(position)!!
    // The handler is attached even when the section is hidden. It reads the EditText at click
    // time, so unsaved edits are sent.
    todoDoTomorrowContainer.setOnClickListener { view: View ->
      val todoEditTextView = todoViews.todoEditTexts.get(position)!!
      val todoTextString = todoEditTextView.text.toString()
      val tomorrowYmd = getTomorrowYearMonthDay()
      EventBus.getDefault().post(DoTomorrowEvent(todoTextString, tomorrowYmd, position))
    }
  }

  private fun getTomorrowYearMonthDay(): String {
    val todayCalendar = DateEtil.getCalendar(ymd)
    // Calendar rolls the month and year over, so the last day of a year yields the first day of
    // the next.
    todayCalendar.add(Calendar.DAY_OF_YEAR, 1)
    return DateEtil.getYearMonthDay(todayCalendar)
  }

  private fun initDidntFinishSection(position: Int) {
    val todoFS = todos[position]
    val calendar = Calendar.getInstance()

    val shouldShowDidntFinish: Boolean = !todoFS.isComplete &&
        !TextUtils.equals(ymd, DateEtil.getTodayYmd()) &&
        !TextUtils.isEmpty(todoFS.name) &&
        (calendar[Calendar.HOUR_OF_DAY] <= 6 || calendar[Calendar.HOUR_OF_DAY] >= 20) // 8pm

    if (shouldShowDidntFinish) {
      val todoFinishContainer = todoViews.todoDidntFinishContainers.get(position)!!
      todoFinishContainer.visibility = View.VISIBLE

      // Didn't finish section styling
      val todoWontFinishTitle = todoViews.todoDidntFinishTitles.get(position)!!
      todoWontFinishTitle.setTextColor(mTodoColors[position])

      // Do tomorrow button styling
      val todoDoTomorrowDrawable = GradientDrawable()
      // A stroke of about 1.5dp, rounded to whole pixels, in the row's colour.
      todoDoTomorrowDrawable.setStroke((1.5f * Etil.dpToPx(1)).roundToInt(), mTodoColors[position])
      todoDoTomorrowDrawable.cornerRadius = 5f.dpToPx
      todoViews.todoDoTomorrowContainers.get(position)!!.background = todoDoTomorrowDrawable
      val todoDoTomorrowText = todoViews.todoDoTomorrowTexts.get(position)!!
      todoDoTomorrowText.setTextColor(mTodoColors[position])
      val todoDoTomorrowImage = todoViews.todoDoTomorrowIcons.get(position)!!
      todoDoTomorrowImage.setCustomColor(mTodoColors[position])
    } else {
      // The section is explicitly set to GONE, so the layout's own visibility does not decide the
      // case where it should not show.
      val todoFinishContainer = todoViews.todoDidntFinishContainers.get(position)!!
      todoFinishContainer.visibility = View.GONE
    }
  }
}
