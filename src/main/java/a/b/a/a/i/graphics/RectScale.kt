package a.b.a.a.i.graphics

import android.graphics.Rect

/**
 * Scales every edge of the rectangle by the factor, in place; e.g. left 100 at 2.0 becomes 200.
 */
internal fun scale(rect: Rect, factor: Float) {
    rect.set(
        (rect.left * factor).toInt(),
        (rect.top * factor).toInt(),
        (rect.right * factor).toInt(),
        (rect.bottom * factor).toInt()
    )
}
