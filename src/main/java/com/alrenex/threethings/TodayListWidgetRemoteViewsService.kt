package com.alrenex.threethings

import android.content.Intent
import android.view.ContextThemeWrapper
import android.widget.RemoteViewsService
import com.alrenex.etils.RemoteViewListViewAdapterServiceEtil
import timber.log.Timber

class TodayListWidgetRemoteViewsService : RemoteViewsService() {
  /**
   * Uses the application context so the factory does not hold the service.
   */
  override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory? {
    Timber.d("[AppWidget] TopTodoListWidgetRemoteViewsService.onGetViewFactory()")
    // The application context has no theme: the rows read the app's colours (bgPrimary) from its theme.
    val context = ContextThemeWrapper(getApplicationContext(), R.style.DayTheme_ThreeThings)
    val factory = TodayListWidgetRemoteViewsFactory(context, intent)
    return RemoteViewListViewAdapterServiceEtil.onGetViewFactory(intent, factory)
  }
}
