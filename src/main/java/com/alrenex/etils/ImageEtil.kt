/*
 * Loads images by URI through Glide, either straight into an ImageView or as a blocking Bitmap
 * download. loadImage builds a tinted circular spinner, optionally uses it as the placeholder, and
 * starts an asynchronous load whose failure is reported to onError on the view's thread.
 * downloadBitmap waits for the result on the calling thread and turns any failure into a null
 * return.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrenex.etils.etil.dpToPx

import timber.log.Timber

object ImageEtil {

  /**
   * A null uri triggers onError at once; a failed load triggers it later via the view's message
   * queue.
   */
  fun loadImage(imageView: ImageView, uri: String?, loadingSpinnerFgColor: Int? = null, shouldShowLoadingSpinner: Boolean = true, onError: (() -> Unit)? = null) {
    val circularProgressDrawable = CircularProgressDrawable(imageView.context)
    // SRC_ATOP repaints the spinner stroke in the given color; a null color keeps the drawable's
    // default colors.
    loadingSpinnerFgColor?.also { color ->
      circularProgressDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
    circularProgressDrawable.strokeWidth = 1f.dpToPx
    circularProgressDrawable.strokeCap = Paint.Cap.ROUND
    circularProgressDrawable.centerRadius = 15f.dpToPx
    circularProgressDrawable.start()

    if (uri == null) {
      onError?.invoke()
    } else {
      Timber.d("Trying to load uri: $uri")
      try {
        val builder = Glide.with(imageView.context)
            .load(uri)
        if (shouldShowLoadingSpinner) {
          builder.placeholder(circularProgressDrawable)
        }
        builder
            .addListener(object : RequestListener<Drawable> {
              override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                Timber.d("Failed to load uri: $uri")
                // Posting defers onError until after Glide's callback returns; returning false
                // leaves the failure unhandled here, so Glide still applies its normal error
                // handling to the view.
                imageView.post { onError?.invoke() }
                return false
              }

              override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                return false
              }
            })
            .into(imageView)
      } catch (e: java.lang.IllegalArgumentException) {
        // Glide.with throws IllegalArgumentException for a context it cannot load into, such as a
        // destroyed activity; the load is then skipped without calling onError.
        Timber.e("Error while trying to load image in activity: ${e.message}")
        e.printStackTrace()
      }
    }
  }

  /**
   * Blocks the calling thread until Glide finishes, so call it off the main thread. On failure,
   * loadFailedCallback runs on Glide's thread, then get() throws and null is returned.
   */
  fun downloadBitmap(context: Context, uri: String?, loadFailedCallback: (() -> Unit)? = null): Bitmap? {
    if (uri == null) {
      return null
    } else {
      try {
        return Glide.with(context)
            .asBitmap()
            .load(uri)
            .placeholder(android.R.drawable.progress_indeterminate_horizontal)
            .error(android.R.drawable.stat_notify_error)
            .addListener(object : RequestListener<Bitmap> {
              override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                Timber.e("Load failed for glide trying to get bitmap for uri: $uri")
                e?.printStackTrace()
                loadFailedCallback?.invoke()
                return false
              }

              override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                return false
              }
            })
            .submit()
            .get()
      } catch (e: Throwable) {
        Timber.e("Error while downloading bitmap with glide: ${e.message}")
        e.printStackTrace()
        return null
      }
    }
  }

}
