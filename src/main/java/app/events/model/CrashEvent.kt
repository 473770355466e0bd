/*
 * An event of type "crash" whose value is the stack trace, on the screen shown when it happened.
 */
package app.events.model

import org.json.JSONObject

class CrashEvent(stackTrace: String, screenName: String, properties: JSONObject?) : CustomEvent("Crash", properties) {
    init {
        type = "crash"
        value = stackTrace
        this.screenName = screenName
    }
}
