/*
 * Wraps a mutable list of custom events as one request payload.
 */
package app.api.model

import app.events.model.CustomEvent

data class EventsRequest(
    var events: ArrayList<CustomEvent>
)
