// Stand-in for CameraX's camera types (a device): Camera, CameraControl, CameraSelector, use cases, focus metering.
package androidx.camera.core

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

abstract class UseCase internal constructor() {
  /** The camera this use case is bound to, if any. */
  @Volatile
  internal var camera: Camera? = null
}

class CameraSelector private constructor(val lensFacing: Int) {
  companion object {
    const val LENS_FACING_FRONT = 0
    const val LENS_FACING_BACK = 1

    @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
  }
}

interface Camera {
  val cameraControl: CameraControl
}

/** Focus and metering on a camera that has no lens to move: each request completes at once. */
interface CameraControl {
  fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
    Futures.immediateFuture(FocusMeteringResult(true))

  fun cancelFocusAndMetering(): ListenableFuture<Void?> = Futures.immediateVoidFuture()
}

class FocusMeteringResult internal constructor(val isFocusSuccessful: Boolean)

open class MeteringPoint(val x: Float, val y: Float)

class FocusMeteringAction private constructor(val meteringPoints: List<MeteringPoint>, val isAutoCancelEnabled: Boolean) {
  class Builder(private val point: MeteringPoint) {
    private var autoCancel = true

    fun disableAutoCancel(): Builder = apply { autoCancel = false }

    fun build(): FocusMeteringAction = FocusMeteringAction(listOf(point), autoCancel)
  }
}

class Preview private constructor() : UseCase() {

  fun interface SurfaceProvider {
    fun onSurfaceRequested(preview: Preview)
  }

  var surfaceProvider: SurfaceProvider? = null
    private set

  fun setSurfaceProvider(provider: SurfaceProvider?) {
    surfaceProvider = provider
    provider?.onSurfaceRequested(this)
  }

  class Builder {
    fun build(): Preview = Preview()
  }
}
