/*
 * One helper undoes an EXIF orientation with a matrix. The other renders a drawable into a new
 * ARGB_8888 bitmap.
 */
package com.alrenex.etils.etil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import androidx.exifinterface.media.ExifInterface

object BitmapEtil {

  /** The bitmap turned upright according to its EXIF orientation tag; an unknown tag returns it as is. */
  fun rotateBitmap(bitmap: Bitmap, exifOrientation: Int): Bitmap {
    val matrix = Matrix()
    // Flips use a negative scale. TRANSPOSE and TRANSVERSE are a quarter turn followed by a
    // horizontal mirror, e.g. TRANSPOSE is rotate 90 then mirror.
    when (exifOrientation) {
      ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
      ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
      ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
      ExifInterface.ORIENTATION_TRANSPOSE -> { matrix.setRotate(90f); matrix.postScale(-1f, 1f) }
      ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
      ExifInterface.ORIENTATION_TRANSVERSE -> { matrix.setRotate(-90f); matrix.postScale(-1f, 1f) }
      ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
      else -> return bitmap
    }
    // Filtering is on for a smoother result; the quarter-turn cases swap width and height. The
    // else branch above returns the input itself, not a copy.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
  }

  /** Draws the drawable onto a new width x height bitmap. */
  fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Bounds cover the whole canvas, so the drawable is stretched to width x height whatever its
    // own size.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
  }
}
