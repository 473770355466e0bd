/*
 * Contract for binding a camera preview view and its capture button.
 */
package com.alrenex.etils.etil

import android.view.View
import androidx.camera.view.PreviewView

interface CameraEtilApi {
  fun bindCameraView(viewFinder: PreviewView, captureButton: View)
}
