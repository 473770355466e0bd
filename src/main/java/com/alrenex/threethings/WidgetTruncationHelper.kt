package com.alrenex.threethings

import com.alrenex.etils.extensions.getBooleanArray
import com.alrenex.etils.extensions.setBooleanArray

object WidgetTruncationHelper {
  private const val maxChars = 50

  fun saveTruncationState(widgetId: Int, shouldTruncateArray: BooleanArray) {
    ThreeThingsApplication.sharedPreferences.setBooleanArray(getPrefKey(widgetId), shouldTruncateArray)
  }

  fun getShouldTruncateArray(widgetId: Int): BooleanArray {
    return ThreeThingsApplication.sharedPreferences.getBooleanArray(getPrefKey(widgetId), true)
  }

  fun getTruncatedText(todoText: String): String {
    // Example: a 60-character text keeps its first 50 characters, is trimmed, and gets "..."
    // added; a 50-character text is only trimmed, since truncation starts only above 50.
    var shouldTruncate = todoText.length > maxChars
    val substringEndIndex = if (shouldTruncate) maxChars else todoText.length
    return todoText.substring(
      0,
      substringEndIndex,
    ).trim() + if (shouldTruncate) "..." else ""
  }

  private fun getPrefKey(widgetId: Int): String = "should_truncate_array_$widgetId"
}
