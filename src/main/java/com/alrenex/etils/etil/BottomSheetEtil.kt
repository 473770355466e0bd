/*
 * Wraps a view in a new material BottomSheetDialog, which stays hidden until the caller calls show
 * on it.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetEtil {
  companion object {
    fun createBottomSheet(c: Context, rootView: View): BottomSheetDialog {
      val bottomSheet = BottomSheetDialog(c)
      bottomSheet.setContentView(rootView)
      return bottomSheet
    }
  }
}
