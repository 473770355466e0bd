// Stand-in for CameraX's ImageCapture (a device): a bound capture saves a plain grey JPEG as the photo.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor(private val captureMode: Int) : UseCase() {

  interface OnImageSavedCallback {
    fun onImageSaved(outputFileResults: OutputFileResults)

    fun onError(exception: ImageCaptureException)
  }

  class OutputFileOptions private constructor(val file: File) {
    class Builder(private val file: File) {
      fun build(): OutputFileOptions = OutputFileOptions(file)
    }
  }

  /**
   * OutputFileResults carries nothing in this stub, unlike CameraX's, which reports the saved
   * file's Uri through getSavedUri().
   */
  class OutputFileResults internal constructor()

  class Builder {
    private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY

    fun setCaptureMode(captureMode: Int): Builder = apply { this.captureMode = captureMode }

    fun build(): ImageCapture = ImageCapture(captureMode)
  }

  /** Writes the photo to the options' file, then tells [callback] on [executor]. */
  fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
    if (camera == null) {
      executor.execute { callback.onError(ImageCaptureException("Not bound to a valid Camera", null)) }
      return
    }
    try {
      val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
      outputFileOptions.file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
      executor.execute { callback.onImageSaved(OutputFileResults()) }
    } catch (e: Exception) {
      executor.execute { callback.onError(ImageCaptureException("Failed to write the photo", e)) }
    }
  }

  companion object {
    const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
  }
}

/**
 * This stub has only a message and a cause, while CameraX's exception also gives an error code
 * through getImageCaptureError().
 */
class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
