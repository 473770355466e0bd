/*
 * Formats a float with a printf pattern in the device locale, so 1.5f gives "1.500" by default.
 */
package com.alrenex.etils

import java.util.Locale

object NumberEtil {

  fun getDecimalString(value: Float, formatNumDecimals: String = "%.3f"): String {
    return String.format(Locale.getDefault(), formatNumDecimals, value)
  }
}
