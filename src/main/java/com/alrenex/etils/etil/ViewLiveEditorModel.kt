package com.alrenex.etils.etil

import android.view.View

/**
 * Represents a row in the Recycler View.
 * For example:
 *
 * Views     | TextView
 * Property  | width
 * Value     | 20
 *
 */

data class ViewLiveEditorModel(val property: LiveEditorProperty, val view: View) {

  val propertyName: String
    get() = when (property) {
      LiveEditorProperty.WIDTH -> "width"
      LiveEditorProperty.HEIGHT -> "height"
      LiveEditorProperty.ALPHA -> "alpha"
    }

  /**
   * The value is captured once, when the model is built. Width and height are measured pixels, so
   * they are 0 before layout.
   */
  var propertyValue: Any =
      when (property) {
        LiveEditorProperty.WIDTH -> view.width
        LiveEditorProperty.HEIGHT -> view.height
        LiveEditorProperty.ALPHA -> view.alpha
      }
}
