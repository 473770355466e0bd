/*
 * Collects the camera and gallery views and the app name into companion-level state, then asks the
 * host through Listener to start CameraXEtilActivity. Because the fields live in the companion,
 * every instance shares them and the latest bind call wins. The enabled flags are set to true only
 * by the bind methods and are never reset.
 */
package com.alrenex.etils.etil

import android.view.View
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView

class CameraXEtil(appName: String,
                  private val listener: Listener
) : ControllerEtilApi, CameraEtilApi, GalleryEtilApi {

  init {
    CameraXEtil.appName = appName
  }

  fun bindView(rootView: View) {
    CameraXEtil.rootView = rootView
  }

  override fun bindCameraView(viewFinder: PreviewView, captureButton: View) {
    isCameraEnabled = true
    CameraXEtil.viewFinder = viewFinder
    CameraXEtil.captureButton = captureButton
  }

  override fun bindGalleryView(galleryRecyclerView: RecyclerView) {
    isGalleryEnabled = true
    CameraXEtil.galleryRecyclerView = galleryRecyclerView
  }

  override fun show() {
    listener.onStartActivity(CameraXEtilActivity::class.java)
  }

  companion object {
    lateinit var appName: String

    /**
     * lateinit, so reading it before bindView throws.
     */
    lateinit var rootView: View

    var viewFinder: PreviewView? = null
    var captureButton: View? = null
    var galleryRecyclerView: RecyclerView? = null

    // which features are enabled
    var isCameraEnabled = false
    var isGalleryEnabled = false
  }

  interface Listener {
    fun onStartActivity(cameraActivityClass: Class<CameraXEtilActivity>)
  }
}
