/*
 * Records a finished network request as "ok" or "error" only when the recordNetwork option is on,
 * and otherwise writes a debug log line instead. Each callback reads the setting on every call,
 * then recordRequest builds one InterceptedRequest and passes it to the session handler and then
 * the tracker.
 */
package app.network.intercept

import app.di.AppComponents
import app.network.model.InterceptedRequest
import app.network.parser.RequestParser
import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.SettingsStore

class NetworkInterceptor {

    /**
     * Lazy, so it is first looked up when a request is actually recorded.
     */
    val sessionHandler by lazy { AppComponents.sessionHandler() }

    val tracker by lazy { AppComponents.trackingHandler() }

    fun onError(startTime: Long, endTime: Long, requestParser: RequestParser) {
        // A null options object counts as disabled, because null == true is false.
        val networkRequestEnabled = SettingsStore.options?.recordNetwork == true
        when (networkRequestEnabled) {
            true -> recordRequest(startTime, endTime, "error", requestParser)
            false -> DebugLog.log(10, TAG, "Cannot intercept because recordNetwork != true")
        }
    }

    fun onOk(startTime: Long, endTime: Long, requestParser: RequestParser) {
        val networkRequestEnabled = SettingsStore.options?.recordNetwork == true
        when (networkRequestEnabled) {
            true -> recordRequest(startTime, endTime, "ok", requestParser)
            false -> DebugLog.log(10, TAG, "Cannot intercept because recordNetwork != true")
        }
    }

    private fun recordRequest(
        startTime: Long,
        endTime: Long,
        type: String,
        request: RequestParser
    ) {
        val interceptedRequest = InterceptedRequest(startTime, endTime, type, request)
        // The same object goes to both handlers, session handler first.
        sessionHandler.trackInterceptedRequest(interceptedRequest)
        tracker.trackInterceptedRequest(interceptedRequest)
    }

    companion object {
        val TAG = "a"
    }
}
