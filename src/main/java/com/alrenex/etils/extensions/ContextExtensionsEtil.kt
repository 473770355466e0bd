/*
 * Shorthands on Context for resources, theme attributes and the layout inflater, plus the
 * navigation bar's height. Most of them hand off directly to Resources, ContextCompat or
 * ColorEtil. navigationBarHeight reads window insets on API 30 and later, and on older versions
 * compares the display's usable and real sizes.
 */
package com.alrenex.etils.extensions

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Display
import android.view.LayoutInflater
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.alrenex.etils.etil.ColorEtil

fun Context.string(@StringRes stringResId: Int): String {
    return resources.getString(stringResId)
}

fun Context.stringWithValue(
    @StringRes stringResId: Int,
    value: String
): String {
    return resources.getString(stringResId, value)
}

fun Context.stringWithCount(
    @StringRes stringResId: Int,
    count: Int
): String {
    return resources.getString(stringResId, count)
}

fun Context.stringArray(@ArrayRes arrayResId: Int): Array<String> {
    return resources.getStringArray(arrayResId)
}

fun Context.intArray(@ArrayRes arrayResId: Int): IntArray {
    return resources.getIntArray(arrayResId)
}

fun Context.pluralsString(
    @PluralsRes stringResId: Int,
    quantity: Int
): String {
    // The quantity is passed twice: once to choose the plural form and once as the format
    // argument, so "%d items" with 3 gives "3 items".
    return resources.getQuantityString(stringResId, quantity, quantity)
}

fun Context.drawable(@DrawableRes drawableResId: Int): Drawable {
    // The !! throws a NullPointerException if ContextCompat returns null for the id.
    return ContextCompat.getDrawable(this, drawableResId)!!
}

fun Context.color(@ColorRes colorResId: Int): Int {
    return resources.getColor(colorResId)
}

fun Context.dimen(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

fun Context.attrColor(@AttrRes colorResId: Int): Int {
    return ColorEtil.getAttrColor(this, colorResId)
}

fun Context.attrBool(@AttrRes booleanResId: Int): Boolean {
    return ColorEtil.getAttributeBoolean(this, booleanResId)
}

val Context.layoutInflater: LayoutInflater
    get() {
        return LayoutInflater.from(this)
    }

/**
 * Get Navigation Bar Height
 */
@Suppress("DEPRECATION")
val Context.navigationBarHeight: Int
    get() {
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowManager.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom
        } else {
            var display: Display?
            try {
                display = this.display
            } catch (e: NoSuchMethodError) {
                display = windowManager.defaultDisplay
            }

            val appUsableSize = Point()
            val realScreenSize = Point()

            // With a null display, both points stay at 0,0, so the comparisons below give 0.
            if (display != null) {
                display.getSize(appUsableSize)
                display.getRealSize(realScreenSize)
            }

            // The width gap is checked first, which catches a bar on the side in landscape; a real
            // size of 1080x2340 with a usable size of 1080x2214 gives 126.
            return if (appUsableSize.x < realScreenSize.x) {
                realScreenSize.x - appUsableSize.x
            } else if (appUsableSize.y < realScreenSize.y) {
                realScreenSize.y - appUsableSize.y
            } else {
                0
            }
        }
    }
