package app.util.format

import app.json.schema.JsonConvertible

object EventFormatter {

    /** The event's JSON text, for logs. */
    fun format(event: JsonConvertible) = event.toJson().toString()
}
