package com.alrenex.threethings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alrenex.etils.eui.ColorImageView

/**
 * Holds the views of the three todos, to be passed into the TodoViewsHelper constructor.
 */
class TodoViews {
  var todoEditTexts: Array<EditText?> = arrayOfNulls(3)

  var todoDidntFinishContainers: Array<View?> = arrayOfNulls(3)
  var todoDidntFinishTitles: Array<TextView?> = arrayOfNulls(3)
  var todoDoTomorrowContainers: Array<View?> = arrayOfNulls(3)
  var todoDoTomorrowTexts: Array<TextView?> = arrayOfNulls(3)
  var todoDoTomorrowIcons: Array<ColorImageView?> = arrayOfNulls(3)
}
