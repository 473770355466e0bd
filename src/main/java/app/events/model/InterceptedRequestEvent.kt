/*
 * Turns an intercepted network request into an event of type "request", taking its value, duration
 * and screen name from the request. Its time is the request timestamp minus session start, with no
 * zero check.
 */
package app.events.model

import app.di.AppComponents
import app.network.model.InterceptedRequest
import org.json.JSONObject

internal class InterceptedRequestEvent(
        interceptedRequest: InterceptedRequest,
        properties: JSONObject?
) : CustomEvent("request", properties) {
    init {
        type = "request"
        value = interceptedRequest.getValue().toString()
        time = interceptedRequest.getTimestamp() - AppComponents.sessionHandler().getSessionStartTime()
        duration = interceptedRequest.getDuration()
        screenName = interceptedRequest.getScreenName()
    }
}
