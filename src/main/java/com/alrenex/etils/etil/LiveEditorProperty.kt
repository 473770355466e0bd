/*
 * Three constants, width, height and alpha, each carrying no data.
 */
package com.alrenex.etils.etil

enum class LiveEditorProperty {
  WIDTH,
  HEIGHT,
  ALPHA,
}
