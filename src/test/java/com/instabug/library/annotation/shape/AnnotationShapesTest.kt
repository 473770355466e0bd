/*
 * Draws annotation shapes onto 240 by 240 bitmaps with native graphics and reads single pixels to
 * check where each shape lands after a move, a resize or a dragged handle. Each shape is given an
 * AnnotationRect as its bounds. drawTransformed, drawHandles and containsPoint all take that rect,
 * while translate and resizeTo write new bounds into a target rect that the test then draws with.
 * A new ARGB_8888 bitmap starts fully transparent, so a pixel that no stroke touches reads 0.
 */
package com.instabug.library.annotation.shape

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.instabug.InstabugTestSdk
import com.instabug.library.Instabug
import com.instabug.library.annotation.AnnotationHandle
import com.instabug.library.annotation.AnnotationRect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnnotationShapesTest {

    /**
     * Each call draws on a new bitmap, so earlier drawings never show up in later checks.
     */
    private fun draw(block: (Canvas) -> Unit): Bitmap =
        Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).also { block(Canvas(it)) }

    /**
     * Supplies the handle objects drawHandles takes: 2 for the arrow's ends and 4 for the corners
     * of the rect shapes.
     */
    private fun handles(n: Int) = Array(n) { AnnotationHandle(4f) }

    @Test
    fun arrowDrawsItsHeadAndFollowsItsHandles() {
        val rect = AnnotationRect()
        val arrow = ArrowShape(PointF(20f, 100f), PointF(100f, 100f), Color.RED, 6f).apply { setStyle("arrow") }
        // The end moves from (100, 100) to (180, 100), and the shape's bounds are written into
        // rect, which is then used for drawing.
        arrow.moveEnd(180f, 100f, rect)
        var image = draw { arrow.drawTransformed(it, rect, rect) }
        assertEquals(Color.RED, image.getPixel(100, 100))
        assertEquals(Color.RED, image.getPixel(159, 79)) // the head points back along the shaft
        // x 201 lies well past the end at 180, so nothing is drawn there.
        assertEquals(0, image.getPixel(201, 79))

        arrow.moveEnd(180f, 20f, rect) // end handle dragged up
        image = draw { arrow.drawTransformed(it, rect, rect) }
        // With the end at (180, 20), the shaft passes through (100, 60), halfway from the start at
        // (20, 100).
        assertEquals(Color.RED, image.getPixel(100, 60))

        val moved = AnnotationRect().apply { copyFrom(rect) } // the shape's rect, dragged down
        // A dy of 100 writes the shifted bounds into moved, so the shaft's midpoint goes from
        // (100, 60) to (100, 160).
        arrow.translate(moved, rect, 0, 100)
        image = draw { arrow.drawTransformed(it, moved, moved); arrow.drawHandles(it, moved, handles(2)) }
        assertEquals(Color.RED, image.getPixel(100, 160))
        assertEquals(Color.RED, image.getPixel(23, 200)) // the start handle
        // Hit testing uses the moved rect: a point 10 px below the moved midpoint hits, and the
        // old midpoint no longer does.
        assertTrue(arrow.containsPoint(PointF(100f, 170f), moved))
        assertFalse(arrow.containsPoint(PointF(100f, 60f), moved))
    }

    @Test
    fun ellipseFitsItsRectAndResizes() {
        val rect = AnnotationRect(40f, 60f, 160f, 140f)
        val ellipse = EllipseShape(Color.BLUE, 4f, 0)
        var image = draw { ellipse.drawTransformed(it, rect, rect) }
        // The ellipse is inscribed in x 40 to 160 and y 60 to 140, so its top is at (100, 60) and
        // its left at (40, 100). Only the outline is stroked, so the centre (100, 100) stays
        // empty.
        assertEquals(Color.BLUE, image.getPixel(100, 60))
        assertEquals(Color.BLUE, image.getPixel(40, 100))
        assertEquals(0, image.getPixel(100, 100))

        val dragged = AnnotationRect(40f, 60f, 220f, 140f)
        ellipse.resizeTo(rect, dragged, true) // the aspect is kept: 180 wide gives 120 high
        assertEquals(120f, dragged.height())
        image = draw { ellipse.drawTransformed(it, dragged, dragged); ellipse.drawHandles(it, dragged, handles(4)) }
        // The resized bounds run from y 60 to 180, so the right edge is at x 220 with its middle
        // at y 120.
        assertEquals(Color.BLUE, image.getPixel(220, 120))
        assertEquals(Color.BLUE, image.getPixel(42, 62)) // the top-left handle

        val turned = EllipseShape(Color.BLUE, 4f, 90) // drawn through the midpoints of the corners' edges
        image = draw { turned.drawTransformed(it, rect, rect) }
        assertEquals(Color.BLUE, image.getPixel(160, 100))
    }

    @Test
    fun freehandStretchesIntoItsRectAndMoves() {
        val stroke = Paint().apply { color = Color.GREEN; style = Paint.Style.STROKE; strokeWidth = 4f }
        val path = Path().apply { moveTo(0f, 0f); lineTo(10f, 10f) }
        val freehand = FreehandShape(path, 4f, stroke, listOf(PointF(0f, 0f), PointF(10f, 10f)))
        val rect = AnnotationRect(20f, 20f, 220f, 120f)
        var image = draw { freehand.drawTransformed(it, rect, rect) }
        // The path from (0, 0) to (10, 10) is stretched into x 20 to 220 and y 20 to 120, so its
        // midpoint lands at (120, 70).
        assertEquals(Color.GREEN, image.getPixel(120, 70))
        assertTrue(freehand.containsPoint(PointF(215f, 115f), rect)) // the recorded end, as drawn

        val moved = AnnotationRect()
        freehand.translate(moved, rect, 0, 100)
        image = draw { freehand.drawTransformed(it, moved, moved) }
        // A dy of 100 moves the stretched midpoint to (120, 170) and leaves the old spot clear.
        assertEquals(Color.GREEN, image.getPixel(120, 170))
        assertEquals(0, image.getPixel(120, 70))
    }

    @Test
    fun bitmapKeepsItsSizeAndMoves() {
        val app = InstabugTestSdk.build()
        val source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        val density = app.resources.displayMetrics.density
        val shape = BitmapShape(source, app)
        // BitmapShape takes the built SDK's application, and its rect is 18 by 9 dp at this
        // density, not the source's 40 by 20 px.
        val rect = AnnotationRect(30f, 30f, 30f + 18 * density, 30f + 9 * density)
        val dragged = AnnotationRect(30f, 30f, 200f, 200f)
        shape.resizeTo(rect, dragged, true)
        // resizeTo sets the dragged rect back to the shape's own rect, so a drag never scales the
        // bitmap.
        assertEquals(rect, dragged)

        val moved = AnnotationRect()
        shape.translate(moved, rect, 100, 0)
        val image = draw { shape.drawTransformed(it, moved, moved); shape.drawHandles(it, moved, handles(4)) }
        // A dx of 100 moves the left edge from 30 to 130, so (135, 34) is inside the image and
        // (35, 34) is clear.
        assertEquals(Color.MAGENTA, image.getPixel(135, 34))
        assertEquals(0, image.getPixel(35, 34))
        assertEquals(0, image.getPixel((130 + 18 * density + 6).toInt(), 34)) // scaled to 18 dp
        // Handles are drawn in the SDK's primary color, and the top-left one sits on the moved
        // corner at (130, 30).
        assertEquals(Instabug.getPrimaryColor(), image.getPixel(130, 30)) // the top-left handle
    }
}
