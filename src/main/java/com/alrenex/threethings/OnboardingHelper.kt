/*
 * Declares a stateless singleton whose one method takes a day count and view.
 */
package com.alrenex.threethings

import android.view.View

object OnboardingHelper {

  fun disappearInDays(numDays: Int, view: View) {
  }

}
