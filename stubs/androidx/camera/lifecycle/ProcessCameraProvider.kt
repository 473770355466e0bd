// Stand-in for CameraX's ProcessCameraProvider (a device): binds use cases to one stand-in camera.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

  private val bound = ArrayList<UseCase>()

  /** Binds [useCases] (null ones skipped) to the camera [cameraSelector] picks. */
  fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?): Camera {
    // Each call makes a new camera and ignores lifecycleOwner and cameraSelector, unlike CameraX,
    // which opens the camera the selector picks and releases it when the owner's lifecycle ends.
    val camera = object : Camera {
      override val cameraControl = object : CameraControl {}
    }
    for (useCase in useCases.filterNotNull()) {
      useCase.camera = camera
      bound.add(useCase)
    }
    return camera
  }

  fun unbindAll() {
    for (useCase in bound) useCase.camera = null
    bound.clear()
  }

  companion object {
    private val theInstance by lazy { ProcessCameraProvider() }

    @JvmStatic
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(theInstance)
  }
}
