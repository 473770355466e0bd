// Stand-in for CameraX's camera types (a device): Camera, CameraControl, CameraSelector, use cases, focus metering.
package androidx.camera.core

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

abstract class UseCase internal constructor() {
  /** The camera this use case is bound to, if any. */
  @Volatile
  internal var camera: Camera? = null
}

class CameraSelector private constructor() {
  companion object {
    @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector()
    @JvmField val DEFAULT_BACK_CAMERA = CameraSelector()
  }
}

interface Camera {
  val cameraControl: CameraControl
}

/** Focus and metering on a camera that has no lens to move: each request completes at once. */
interface CameraControl {
  fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
    Futures.immediateFuture(FocusMeteringResult())

  fun cancelFocusAndMetering(): ListenableFuture<Void?> = Futures.immediateVoidFuture()
}

class FocusMeteringResult internal constructor()

open class MeteringPoint

class FocusMeteringAction private constructor(private val meteringPoints: List<MeteringPoint>, private val isAutoCancelEnabled: Boolean) {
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

  private var surfaceProvider: SurfaceProvider? = null

  fun setSurfaceProvider(provider: SurfaceProvider?) {
    surfaceProvider = provider
    provider?.onSurfaceRequested(this)
  }

  class Builder {
    fun build(): Preview = Preview()
  }
}
