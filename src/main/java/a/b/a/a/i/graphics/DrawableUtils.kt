/*
 * Reduces Android drawables to lists of DrawableItem entries. Most types are copied through their
 * constant state, while bitmap and vector content collapses to one ColorDrawable of its averaged
 * color. toItems chooses a branch by runtime type and recurses into inset, state-list and layer
 * children, with copyDrawable, toBitmap and applyColorFilter feeding it. An empty list means the
 * drawable could not be turned into items. setTint picks the platform or compat tint call by API
 * level.
 */
package a.b.a.a.i.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.NinePatchDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.graphics.drawable.DrawableCompat

import a.b.a.a.i.x.DrawableItem

internal fun Drawable.toItems(deepCopying: Boolean = false): List<DrawableItem> {
    return when {
        // RippleDrawable subclasses LayerDrawable, so this branch must stay above the
        // LayerDrawable one. A ripple yields a copy only when deepCopying is set, otherwise
        // nothing.
        SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this is RippleDrawable -> {
            if (deepCopying) {
                val drawable =
                    (copyDrawable(this) ?: return emptyList())
                listOf(
                    DrawableItem(drawable)
                )
            } else {
                emptyList()
            }
        }
        SDK_INT >= Build.VERSION_CODES.M && this is InsetDrawable -> {
            (drawable?.toItems() ?: emptyList())
        }
        // Only the currently shown state is converted, so the result follows the drawable's
        // present state.
        this is StateListDrawable -> {
            (current.toItems())
        }
        // The bitmap first passes through any color filter so the average matches what is drawn;
        // the drawable's gravity is kept.
        this is BitmapDrawable -> {
            val backgroundColor =
                (averageColor(applyColorFilter(this)) ?: return emptyList())
            listOf(
                DrawableItem(
                    drawable = ColorDrawable(backgroundColor),
                    gravity = gravity
                )
            )
        }
        this is ColorDrawable -> {
            val drawable =
                (copyDrawable(this) ?: return emptyList())
            listOf(
                DrawableItem(drawable)
            )
        }
        this is GradientDrawable -> {
            val drawable =
                (copyDrawable(this) ?: return emptyList())

            listOf(
                DrawableItem(drawable)
            )
        }
        this is ShapeDrawable -> {
            val drawable =
                (copyDrawable(this) ?: return emptyList())
            listOf(
                DrawableItem(drawable)
            )
        }
        this is NinePatchDrawable -> {
            val drawable =
                (copyDrawable(this) ?: return emptyList())
            listOf(
                DrawableItem(drawable)
            )
        }
        // Only the paint color survives; the arrow shape is dropped.
        this is DrawerArrowDrawable -> {
            listOf(
                DrawableItem(
                    ColorDrawable(paint.color)
                )
            )
        }
        // Vector content is rasterized at intrinsic size and reduced to its average color.
        SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this is VectorDrawable -> {
            val bitmap = this.toBitmap()
            val backgroundColor =
                (averageColor(bitmap) ?: return emptyList())
            listOf(
                DrawableItem(
                    ColorDrawable(backgroundColor)
                )
            )
        }
        this is LayerDrawable -> {
            val layerItems = mutableListOf<DrawableItem?>()
            for (layerIndex in 0 until numberOfLayers) {
                val layerDrawable = getDrawable(layerIndex)
                val drawable = layerDrawable?.let {
                    copyDrawable(it)
                }

                // Each layer is copied, converted without deep copying, and only its last item is
                // kept, so a nested layer contributes at most one entry. Layers yielding nothing
                // are skipped.
                val drawableItem =
                    (drawable?.toItems(false) ?: emptyList()).lastOrNull()

                if (drawableItem != null) {
                    // Below API 23 the item keeps whatever gravity it was built with.
                    if (SDK_INT >= Build.VERSION_CODES.M) {
                        drawableItem.gravity = getLayerGravity(layerIndex)
                    }
                    layerItems.add(drawableItem)
                }
            }
            layerItems.filterNotNull().toList()
        }
        else -> emptyList()
    }
}

/**
 * Returns null when the drawable has no constant state; the copy is given the source's bounds.
 */
internal fun copyDrawable(drawable: Drawable): Drawable? {
    val constantState = drawable.constantState
    val newDrawable = constantState?.newDrawable()

    if (newDrawable != null) {
        newDrawable.bounds = drawable.bounds
        return newDrawable
    }
    return null
}

/**
 * Intrinsic width and height must be positive, since createBitmap rejects zero or negative sizes.
 */
internal fun VectorDrawable.toBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(
        intrinsicWidth,
        intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)

    return bitmap
}

/**
 * Returns the drawable's own bitmap when there is no filter or the API is below 21. Otherwise it
 * draws the bitmap through the filter onto a new ARGB_8888 bitmap of the same size.
 */
internal fun applyColorFilter(bitmapDrawable: BitmapDrawable): Bitmap {
    val colorFilter = if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        bitmapDrawable.colorFilter
    } else null
    val bitmap = bitmapDrawable.bitmap

    return if (colorFilter != null) {
        val paint = Paint()
        paint.colorFilter = colorFilter
        val result = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        canvas.drawBitmap(
            bitmap,
            0f,
            0f,
            paint
        )
        result
    } else {
        bitmap
    }
}

internal fun setTint(drawable: Drawable, color: Int) {
    if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        drawable.setTint(color)
    } else {
        // Below API 21 the tint goes through DrawableCompat on a wrapped drawable.
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color)
    }
}
