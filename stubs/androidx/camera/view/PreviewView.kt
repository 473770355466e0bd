// Stand-in for CameraX's PreviewView (a device's viewfinder): a plain dark view.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView(context: Context) : FrameLayout(context) {

  init {
    setBackgroundColor(Color.DKGRAY)
  }

  val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { }
}
