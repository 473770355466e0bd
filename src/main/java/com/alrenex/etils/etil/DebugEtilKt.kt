package com.alrenex.etils.etil

fun getLongDebugString(map: Map<String, Any?>): String {
  val sb = StringBuilder()
  for (entry in map.entries) {
    val key = entry.key
    val value = entry.value
    // Each entry appears as "(key = value) "; a null value prints as "null".
    sb.append("($key = $value) ")
  }
  // Drop the trailing space
  if (sb.isNotEmpty()) {
    sb.deleteCharAt(sb.lastIndex)
  }
  return sb.toString()
}
