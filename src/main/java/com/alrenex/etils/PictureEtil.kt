package com.alrenex.etils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.Volley
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.FileEtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

object PictureEtil {

  /** One request queue, started on first use, for all the downloads below. */
  private var requestQueue: RequestQueue? = null

  private fun requestQueue(context: Context) =
    requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

  /**
   * Returns the content Uri of the new gallery row as a string, or null when nothing was stored. A
   * null bitmap or any exception deletes the inserted row, so the caller never receives a Uri to
   * an empty image.
   */
  fun insertImage(cr: ContentResolver, source: Bitmap?,
                  title: String?,
                  description: String?): String? {
    val values = ContentValues()
    values.put(MediaStore.Images.Media.TITLE, title)
    values.put(MediaStore.Images.Media.DISPLAY_NAME, title)
    values.put(MediaStore.Images.Media.DESCRIPTION, description)
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    // Add the date meta data to ensure the image is added at the front of the gallery (added: seconds, taken: ms)
    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
    var url: Uri? = null
    var stringUrl: String? = null /* value to be returned */
    try {
      // The row is inserted before any bytes are written, which is why every failure path below
      // has to delete it.
      url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
      if (source != null) {
        if (url != null) {
          // The bitmap is written as JPEG at quality 50, and the stream is closed even when
          // compression throws.
          cr.openOutputStream(url).let { imageOut ->
            try {
              // We're technically supposed to iterate through these Uris if we inserted multiple, but I'm returning none
              source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut)
            } finally {
              imageOut?.close()
            }
            // The row id is parsed from the Uri so that the thumbnail can be tied back to this
            // image.
            val id = ContentUris.parseId(url)
            // Wait until MINI_KIND to get a full image rather than MICRO_KIND thumbnail
            val thumb: Bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                MediaStore.Images.Thumbnails.MINI_KIND,
                null /* options */)
            // The MINI_KIND thumbnail is scaled down to 50x50 and stored as a MICRO_KIND
            // thumbnail. Its return value is ignored, so a failure there still returns the main
            // Uri.
            storeThumbnail(cr, thumb, id, 50F, 50F, MediaStore.Images.Thumbnails.MICRO_KIND)
          }
        }
      } else {
        if (url != null) {
          cr.delete(url, null, null)
          url = null
        }
      }
    } catch (e: Exception) {
      // The exception is logged and shown instead of being rethrown, so the caller only sees a
      // null return.
      CrashEtil.logAndShowToast("Exception while inserting using content resolver: ${e.message}")
      if (url != null) {
        cr.delete(url, null, null)
        url = null
      }
    }

    if (url != null) {
      stringUrl = url.toString()
    }

    return stringUrl
  }

  private fun storeThumbnail(
    cr: ContentResolver,
    source: Bitmap,
    id: Long,
    width: Float,
    height: Float,
    kind: Int
  ): Bitmap? {

    // Create the matrix to scale it
    val matrix = Matrix()

    // Scale factors map the source size onto the target size. For example, a 512x384 source with a
    // 50x50 target gives 0.098 x 0.130, so the aspect ratio is not kept.
    val scaleX = width / source.getWidth().toFloat()
    val scaleY = height / source.getHeight().toFloat()

    matrix.setScale(scaleX, scaleY)

    var thumb: Bitmap? = Bitmap.createBitmap(
        source, 0, 0,
        source.getWidth(),
        source.getHeight(), matrix,
        true
    )

    val values = ContentValues(4)
    values.put(MediaStore.Images.Thumbnails.KIND, kind)
    // The id is narrowed to Int here, so ids above Int.MAX_VALUE would wrap.
    values.put(MediaStore.Images.Thumbnails.IMAGE_ID, id.toInt())
    values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb?.getHeight())
    values.put(MediaStore.Images.Thumbnails.WIDTH, thumb?.getWidth())

    val url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values)

    try {
      val thumbOut = url?.let { cr.openOutputStream(url) }
      if (thumbOut != null) {
        thumb?.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut)
        thumbOut.close()
      } else {
        // A null return means either the thumbnail row or its stream could not be opened.
        thumb = null
      }
    } catch (ex: IOException) {
      // TODO: Timber
      thumb = null
    }

    return thumb
  }

  // Useful for retrieving an exif image from
  fun loadAndInsertImageIntoGallery(contentResolver: ContentResolver, file: File, uniqueFilename: String, description: String = "") {
    val imageFilePath = file.path
    val bitmap = BitmapFactory.decodeFile(imageFilePath)
    val exifInterface = ExifInterface(imageFilePath)
    // A missing orientation tag yields 0, which is passed through to rotateBitmap unchanged.
    val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val bitmapRotated = BitmapEtil.rotateBitmap(bitmap, orientation)
    insertImage(contentResolver, bitmapRotated, uniqueFilename, description)
  }

  // Might not be needed anymore, we can directly use Glide if needed
  fun downloadNetworkUri(
    context: Context,
    id: String,
    networkUri: String,
    filesDir: File,
    listener: (String) -> Unit
  ) {
    val queue = requestQueue(context)

    val imageRequest = ImageRequest(networkUri, { bitmap ->
      val tempFile = File.createTempFile("$id", "suffix", filesDir)
      val fileOutputStream = FileOutputStream(tempFile)
      bitmap.compress(Bitmap.CompressFormat.JPEG /* TODO: Change for formats??? */, 100, fileOutputStream)
      val fileLocalUri = tempFile.path
      // The listener is only called on success. On failure only a log line is written.
      listener(fileLocalUri)
    }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, { error ->
      Timber.e("Failed to download network uri $networkUri, error message: ${error.message}")
    })

    queue.add(imageRequest)
  }

  /**
   * Downloads a network uri to a bitmap and saves it to an external files folder
   */
  fun downloadNetworkUriAndAddToGallery(
    context: Context,
    networkUri: String,
    folderName: String,
    filename: String,
    isPng: Boolean,
    downloadCompleteToastMessage: String? = null
  ) {
    // Max size 0x0 means the bitmap is decoded without downscaling.
    val queue = requestQueue(context)

    val imageRequest = ImageRequest(networkUri, { bitmap ->
      FileEtil.saveBitmapToExternalFolder(context, bitmap, folderName, filename, isPng)
      // The toast is shown only when a message is given, after saving.
      downloadCompleteToastMessage?.let {
        Etil.showCustomToast(context, it)
      }
    }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, { error ->
      Timber.e("Failed to download network uri $networkUri, error message: ${error.message}")
    })

    queue.add(imageRequest)
  }

}
