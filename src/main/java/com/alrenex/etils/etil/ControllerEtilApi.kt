package com.alrenex.etils.etil

/** A controller that opens its own screen. */
interface ControllerEtilApi {
  fun show()
}
