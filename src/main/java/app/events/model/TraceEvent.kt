/*
 * An event of type "trace" whose value is the trace that started.
 */
package app.events.model

import org.json.JSONObject

class TraceEvent(startTrace: String, properties: JSONObject?) : CustomEvent("Trace", properties) {
    init {
        type = "trace"
        value = startTrace
    }
}
