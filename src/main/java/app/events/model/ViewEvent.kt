/*
 * Represents a screen view as an event named "Screen". Its type, id, screen name and duration come
 * from the caller, and its time is measured from session start.
 */
package app.events.model

import app.di.AppComponents
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import org.json.JSONException
import org.json.JSONObject

class ViewEvent(
        id: String,
        screenName: String,
        duration: Long,
        type: String,
        properties: JSONObject?
) : CustomEvent("Screen", properties) {
    init {
        this.type = type
        this.id = id
        this.screenName = screenName
        this.time = System.currentTimeMillis() - AppComponents.sessionHandler().getSessionStartTime()
        this.duration = duration
    }

    companion object {

        /**
         * "start" maps to "url"; every other state, including unknown ones, maps to "url_exit".
         */
        fun viewStateToEventType(@ViewState viewState: String): String {
            return if (viewState == "start") {
                "url"
            } else {
                "url_exit"
            }
        }

        /**
         * Returns an object holding only the view type; if put throws, the empty object is
         * returned.
         */
        fun generateViewTypeJson(@ViewType viewType: String): JSONObject {
            val payloadJson = JSONObject()
            try {
                payloadJson.put("type", viewType)
            } catch (e: JSONException) {
                // ignore
            }
            return payloadJson
        }
    }
}
