/*
 * Builds the intent that binds a widget's list view to its RemoteViewsService, copying any given
 * intent and tagging it with the widget id.
 */
package com.alrenex.etils

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViewsService

object RemoteViewEtil {

  fun getListViewAdapterServiceIntent(context: Context,
                                      appWidgetId: Int = 0,
                                      listViewAdapterServiceClass: Class<out RemoteViewsService>,
                                      intent: Intent? = null): Intent {
    // Copies the caller's intent so the original is left unchanged.
    val intent = if (intent == null) {
      Intent()
    } else {
      Intent(intent)
    }

    intent.setClass(context, listViewAdapterServiceClass)
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

    return intent
  }
}
