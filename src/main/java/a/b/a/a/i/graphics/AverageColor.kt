/*
 * Estimates a bitmap's color by sampling a pointsAxe by pointsAxe grid, optionally inside rect and
 * shrunk by padding on each side. It averages the red, green and blue of every sample that is not
 * fully transparent, and returns null when no sample counts.
 */
package a.b.a.a.i.graphics

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect

internal fun averageColor(
    bitmap: Bitmap,
    rect: Rect? = null,
    pointsAxe: Int = 10,
    padding: Int = 0
): Int? {
    val width = (rect?.width() ?: bitmap.width) - padding * 2
    // Steps never drop below one. For a 5-pixel width and 10 points, stepX is 0 and becomes 1, so
    // x runs from 0 to 9.
    val stepX = (width / pointsAxe).coerceAtLeast(1)
    val height = (rect?.height() ?: bitmap.height) - padding * 2
    val stepY = (height / pointsAxe).coerceAtLeast(1)


    var red = 0
    var green = 0
    var blue = 0
    var pointCount = 0
    for (stepXIndex in 0 until pointsAxe) {
        for (stepYIndex in 0 until pointsAxe) {
            val x: Int = stepXIndex * stepX + (rect?.left ?: 0) + padding
            val y: Int = stepYIndex * stepY + (rect?.top ?: 0) + padding
            try {
                val color = bitmap.getPixel(x, y)
                if (Color.alpha(color) == 0) {
                    continue
                }
                red += Color.red(color)
                green += Color.green(color)
                blue += Color.blue(color)
            } catch (e: Exception) {
                // Coordinates outside the bitmap make getPixel throw; those samples are skipped
                // and not counted.
                continue
            }

            pointCount++
        }
    }

    return if (pointCount == 0) {
        null
    } else {
        Color.rgb(red / pointCount, green / pointCount, blue / pointCount)
    }
}
