/*
 * A timed custom event once it is ended or cancelled: its duration, and for a cancel the reason as
 * its value.
 */
package app.events.model

import org.json.JSONObject

class TimedEventFinished @JvmOverloads constructor(
    name: String,
    duration: Long,
    properties: JSONObject?,
    reason: String? = null
) : CustomEvent(name, properties) {
    init {
        this.duration = duration
        value = reason
    }
}
