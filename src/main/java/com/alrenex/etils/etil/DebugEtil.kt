/*
 * Debug helpers that mark a point on a view overlay with a small red square and flatten a map into
 * a single readable line.
 */
package com.alrenex.etils.etil

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.view.ViewOverlay

object DebugEtil {

  fun drawPoint(overlay: ViewOverlay, point: PointF) {
    val markerDrawable = ColorDrawable(Color.RED)
    val markerHalfWidth = 3.dpToPx
    // The square is centred on the point: with a half-width of 6 px, (10,10) gives bounds 4,4 to
    // 16,16.
    markerDrawable.setBounds(
        (point.x - markerHalfWidth).toInt(),
        (point.y - markerHalfWidth).toInt(),
        (point.x + markerHalfWidth).toInt(),
        (point.y + markerHalfWidth).toInt())
    overlay.add(markerDrawable)
  }
}

fun getLongDebugString(map: Map<String, Any?>): String {
  val sb = StringBuilder()
  for (entry in map.entries) {
    val key = entry.key
    val value = entry.value
    // Entries follow the map's iteration order, and a null value prints as "null".
    sb.append("($key = $value) ")
  }
  // Drop the trailing space
  if (sb.isNotEmpty()) {
    sb.deleteCharAt(sb.lastIndex)
  }
  return sb.toString()
}
