package a.b.a.a.i.x

import android.graphics.drawable.Drawable
import android.view.Gravity

/**
 * One simple drawable a view's background reduces to, with the gravity it is laid out by.
 */
internal class DrawableItem(val drawable: Drawable, var gravity: Int = Gravity.FILL)
