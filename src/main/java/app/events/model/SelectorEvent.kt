/*
 * Wraps a recorded selector event as an event named "Selector", copying its id, activity name,
 * view name and duration.
 */
package app.events.model

import app.di.AppComponents
import org.json.JSONObject

class SelectorEvent(
        type: String,
        selector: app.recording.session.events.SelectorEvent,
        properties: JSONObject?
) : CustomEvent("Selector", properties) {

    init {
        this.type = type
        id = selector.id
        screenName = selector.activityName
        value = selector.viewName
        duration = selector.duration
        // Appended to the empty list that the base constructor created, in the order selector,
        // view, activity.
        elements.add(selector.selectorName)
        elements.add(selector.viewName)
        elements.add(selector.activityName)
        time = System.currentTimeMillis() - AppComponents.sessionHandler().getSessionStartTime()
    }
}
