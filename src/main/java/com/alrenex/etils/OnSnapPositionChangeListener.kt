/*
 * Callback that receives the new Int position when a snap position change is reported.
 */
package com.alrenex.etils

interface OnSnapPositionChangeListener {
  fun onSnapPositionChange(position: Int)
}
