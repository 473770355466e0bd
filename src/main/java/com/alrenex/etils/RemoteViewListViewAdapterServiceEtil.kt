/*
 * Decides whether a RemoteViewsService hands out its list factory by reading the widget id from
 * the binding intent, and returns null when no valid id was set.
 */
package com.alrenex.etils

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import timber.log.Timber

object RemoteViewListViewAdapterServiceEtil {

  /**
   * @return returns null if we detect AppWidgetManager.INVALID_APPWIDGET_ID as the appWidgetId on the [intent]
   */
  fun onGetViewFactory(intent: Intent, remoteViewsAdapterFactory: RemoteViewsService.RemoteViewsFactory): RemoteViewsService.RemoteViewsFactory? {
    // A missing extra falls back to INVALID_APPWIDGET_ID, so it is treated the same as an
    // explicitly invalid id.
    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

    Timber.d("[AppWidget] RemoteViewListViewAdapterService.onGetViewFactory() appWidgetId=$appWidgetId (${AppWidgetManager.INVALID_APPWIDGET_ID} = invalid)")

    return if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      null
    } else {
      remoteViewsAdapterFactory
    }
  }

}
