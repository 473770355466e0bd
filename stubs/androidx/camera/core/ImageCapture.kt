// Stand-in for CameraX's ImageCapture (a device): a bound capture saves a plain grey JPEG as the photo.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor(val captureMode: Int) : UseCase() {

  interface OnImageSavedCallback {
    fun onImageSaved(outputFileResults: OutputFileResults)

    fun onError(exception: ImageCaptureException)
  }

  class OutputFileOptions private constructor(val file: File) {
    class Builder(private val file: File) {
      fun build(): OutputFileOptions = OutputFileOptions(file)
    }
  }

  class OutputFileResults internal constructor(val savedUri: Uri?)

  class Builder {
    private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY

    fun setCaptureMode(captureMode: Int): Builder = apply { this.captureMode = captureMode }

    fun build(): ImageCapture = ImageCapture(captureMode)
  }

  /** Writes the photo to the options' file, then tells [callback] on [executor]. */
  fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
    if (camera == null) {
      executor.execute { callback.onError(ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)) }
      return
    }
    try {
      val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
      outputFileOptions.file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
      executor.execute { callback.onImageSaved(OutputFileResults(Uri.fromFile(outputFileOptions.file))) }
    } catch (e: Exception) {
      executor.execute { callback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write the photo", e)) }
    }
  }

  companion object {
    const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
    const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
    const val ERROR_FILE_IO = 1
    const val ERROR_INVALID_CAMERA = 4
  }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)
