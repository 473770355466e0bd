/*
 * Fragment base that, when attached to a context implementing CanSetActivityListener, registers
 * its lifecycleActivityListener there so the activity can forward onDestroy and permission
 * results. The default getter returns null, so nothing is registered unless a subclass overrides
 * it.
 */
package com.alrenex.etils

import android.content.Context
import androidx.fragment.app.Fragment

open class BaseFragmentEtil_useFloatingBaseFragment : Fragment() {

  override fun onAttach(context: Context) {
    super.onAttach(context)

    if (context is CanSetActivityListener) {
      // Copies the open property into a local so the null check can smart-cast it.
      val lifecycleActivityListener = lifecycleActivityListener
      if (lifecycleActivityListener != null) {
        context.provideActivityLifecycleListener(lifecycleActivityListener)
      }
    }
  }

  /** For fragments in need of delegation from the Activity onDestroy and onRequestPermissionsResult */
  interface LifecycleActivityListener {
    fun onDestroy()
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
  }

  interface CanSetActivityListener {
    fun provideActivityLifecycleListener(lifecycleActivityListener: LifecycleActivityListener)
  }

  open val lifecycleActivityListener: LifecycleActivityListener?
    get() = null

}
