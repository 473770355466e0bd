package com.alrenex.threethings

import android.content.Context
import android.graphics.Color
import com.alrenex.etils.extensions.color
import com.alrenex.etils.extensions.string

object FirstSecondThirdHelper {
  /**
   * Maps index 0, 1, 2 to their labels. Any other index, including a negative one, gets the
   * literal "Unknown".
   */
  fun getString(context: Context, todoIndex: Int): String {
    return if (todoIndex == 0) context.string(R.string.first)
    else if (todoIndex == 1) context.string(R.string.second)
    else if (todoIndex == 2) context.string(R.string.third)
    else "Unknown"
  }

  /**
   * Same index range as getString. Any index outside 0 to 2 falls back to Color.GREEN.
   */
  fun getColor(context: Context, todoIndex: Int): Int {
    return if (todoIndex == 0) context.color(R.color.todo_first)
    else if (todoIndex == 1) context.color(R.color.todo_second)
    else if (todoIndex == 2) context.color(R.color.todo_third)
    else Color.GREEN
  }
}
