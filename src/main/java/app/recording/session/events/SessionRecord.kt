/*
 * Holds one recorded session: lists of timed input and app events plus the screen and video
 * settings, and turns it to and from JSON. The constructor that takes a videoStart normalizes the
 * event objects in place. Touch, selector and keyboard events become offsets from videoStart and
 * have their coordinates scaled from the recorded screen size to the device size, using the
 * orientation in force at each event. All other event lists become offsets from startTimestamp.
 * The constructor without videoStart, used by fromJson, stores the values unchanged, so reading a
 * saved record does not shift or scale it a second time.
 */
package app.recording.session.events

import android.view.Surface
import app.di.AppComponents
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.network.model.InterceptedRequest
import app.recording.connection.events.ConnectionEvent
import app.events.model.CustomEvent
import app.recording.session.events.orientation.OrientationMapper
import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.DensityHolder
import app.util.format.EventFormatter
import a.b.a.a.i.graphics.getJsonObjects
import a.b.a.a.i.graphics.toJson
import org.json.JSONObject

/**
 * Once the empty constructor is used, every lateinit list must be assigned before toJson or
 * normalize runs; an unassigned one throws UninitializedPropertyAccessException.
 */
class SessionRecord: JsonConvertible {
    lateinit var multiTouches: List<MultiTouchEvent>
    lateinit var selectorEvents : List<SelectorEvent>
    lateinit var activeViews : List<ActiveViewEvent>
    lateinit var orientationEvents : List<OrientationEvent>
    lateinit var keyboardEvents : List<KeyboardEvent>
    lateinit var interceptedRequests: List<InterceptedRequest>
    lateinit var connectionEvents : List<ConnectionEvent>
    lateinit var renderingModeEvents: List<RenderingModeEvent>
    lateinit var eventTrackingModeEvents: List<EventTrackingModeEvent>
    /**
     * Absolute session start, subtracted from every non-input event during normalize and written
     * out as session_start.
     */
    var startTimestamp : Long = 0
    lateinit var customEvents: List<CustomEvent>

    /**
     * Recorded screen size that input coordinates are measured in; it is the divisor of every
     * scale ratio, so it must be non-zero to give finite ratios.
     */
    var screenX : Double = 0.0
    var screenY : Double = 0.0
    var videoWidth : Int = 0
    var videoHeight : Int = 0
    var bitrate : Long = 0
    var framerate : Int = 0
    var duration : Long = 0

    constructor()

    /**
     * The event objects in these lists are mutated by normalize rather than copied, so passing the
     * same objects through this constructor twice shifts and scales them twice.
     */
    constructor(multiTouches: List<MultiTouchEvent>,
                selectorEvents: List<SelectorEvent>,
                activeViews: List<ActiveViewEvent>,
                orientationEvents: List<OrientationEvent>,
                keyboardEvents: List<KeyboardEvent>,
                interceptedRequests: List<InterceptedRequest>,
                connectionEvents: List<ConnectionEvent>,
                renderingModeEvents: List<RenderingModeEvent>,
                eventTrackingModeEvents: List<EventTrackingModeEvent>,
                customEvents: List<CustomEvent>,
                startTimestamp: Long,
                duration: Long,
                videoStart: Long,
                screenX: Double,
                screenY: Double,
                videoWidth: Int,
                videoHeight: Int,
                bitrate: Long,
                framerate: Int) {
        this.multiTouches = multiTouches
        this.selectorEvents = selectorEvents
        this.activeViews = activeViews
        this.orientationEvents = orientationEvents
        this.keyboardEvents = keyboardEvents
        this.interceptedRequests = interceptedRequests
        this.connectionEvents = connectionEvents
        this.renderingModeEvents = renderingModeEvents
        this.eventTrackingModeEvents = eventTrackingModeEvents
        this.startTimestamp = startTimestamp
        this.customEvents = customEvents
        this.screenX = screenX
        this.screenY = screenY
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.bitrate = bitrate
        this.framerate = framerate
        this.duration = duration

        // Runs only after every field is set, because normalize reads startTimestamp, screenX,
        // screenY and all of the lists.
        normalize(videoStart)
    }

    /**
     * Stores everything as given, with no normalization; fromJson uses this because serialized
     * records already hold relative times and device coordinates.
     */
    constructor(multiTouches: List<MultiTouchEvent>,
                selectorEvents: List<SelectorEvent>,
                activeViews: List<ActiveViewEvent>,
                orientationEvents: List<OrientationEvent>,
                keyboardEvents: List<KeyboardEvent>,
                interceptedRequests: List<InterceptedRequest>,
                connectionEvents: List<ConnectionEvent>,
                renderingModeEvents: List<RenderingModeEvent>,
                eventTrackingModeEvents: List<EventTrackingModeEvent>,
                customEvents: List<CustomEvent>,
                startTimestamp: Long,
                duration: Long,
                screenX: Double,
                screenY: Double,
                videoWidth: Int,
                videoHeight: Int,
                bitrate: Long,
                framerate: Int) {
        this.multiTouches = multiTouches
        this.selectorEvents = selectorEvents
        this.activeViews = activeViews
        this.orientationEvents = orientationEvents
        this.keyboardEvents = keyboardEvents
        this.interceptedRequests = interceptedRequests
        this.connectionEvents = connectionEvents
        this.renderingModeEvents = renderingModeEvents
        this.eventTrackingModeEvents = eventTrackingModeEvents
        this.startTimestamp = startTimestamp
        this.customEvents = customEvents
        this.screenX = screenX
        this.screenY = screenY
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.bitrate = bitrate
        this.framerate = framerate
        this.duration = duration
    }

    // Scale factors applied to event coordinates, indexed by simple orientation (0 or 1).
    inner class ScaleRatios(orientation: Int, screenX: Double, screenY: Double, deviceWidth: Int, deviceHeight: Int) {
        /**
         * Surface.ROTATION_0 is 0 and Surface.ROTATION_90 is 1, so these two-slot arrays are
         * indexed by those constants.
         */
        @JvmField val ratioX = DoubleArray(2)
        @JvmField val ratioY = DoubleArray(2)

        init {
            // Portrait recording: slot 0 maps width to screenX and height to screenY. For example,
            // device 1080x2400 and screen 360x780 give ratioX[0]=3.0 and ratioY[0]≈3.077. Slot 1
            // swaps the axes, so ratioX[1]=2400/780.
            if (orientation == Surface.ROTATION_0 && screenX < screenY) {
                ratioX[0] = deviceWidth.toFloat() / screenX
                ratioY[0] = deviceHeight.toFloat() / screenY
                ratioX[Surface.ROTATION_90] = deviceHeight.toFloat() / screenY
                ratioY[Surface.ROTATION_90] = deviceWidth.toFloat() / screenX
            } else if (orientation == Surface.ROTATION_90) {
                ratioX[Surface.ROTATION_0] = deviceHeight.toFloat() / screenX
                ratioY[Surface.ROTATION_0] = deviceWidth.toFloat() / screenY
                ratioX[Surface.ROTATION_90] = deviceWidth.toFloat() / screenY
                ratioY[Surface.ROTATION_90] = deviceHeight.toFloat() / screenX
            }
            else {
                ratioX[Surface.ROTATION_0] = deviceHeight.toFloat() / screenX
                ratioY[Surface.ROTATION_0] = deviceWidth.toFloat() / screenY
                ratioX[Surface.ROTATION_90] = deviceWidth.toFloat() / screenY
                ratioY[Surface.ROTATION_90] = deviceHeight.toFloat() / screenX
            }
        }

        fun getRatioX(index: Int): Double {
            return ratioX[index]
        }

        fun getRatioY(index: Int): Double {
            return ratioY[index]
        }
    }

    /**
     * Assumes orientationEvents is sorted by ascending time and still holds absolute times.
     * Returns the simple orientation of the last event at or before eventTime, or 0 when none
     * precedes it or the list is empty. The result indexes the two-slot ratio arrays.
     */
    private fun orientationAtTime(eventTime: Long): Int {
        var currentOrientation: Int? = null
        val iterator = orientationEvents.iterator()

        while(iterator.hasNext()) {
            val next = iterator.next()
            // Stops at the first event that is later than eventTime, so an event at exactly
            // eventTime still counts.
            if(next.time > eventTime) {
                break;
            }

            currentOrientation = OrientationMapper.toSimpleOrientation (next.orientation)
        }

        return currentOrientation ?: 0
    }

    private fun normalizeSelectors(firstChunkTimestamp: Long, scaleRatios: ScaleRatios) {
        for (selector in selectorEvents) {
            // The orientation is looked up before the event's own time is shifted, because
            // orientationAtTime compares absolute times.
            val orientation = orientationAtTime(selector.time)
            // Selector times become offsets from the video start. For example, 10500 with a video
            // start of 10000 gives 500.
            selector.time -= firstChunkTimestamp

            normalizeViewFrame("NormalizeSelector", scaleRatios.getRatioX(orientation), scaleRatios.getRatioY(orientation), selector.viewFrame)
        }
    }

    private fun normalizeMultitouch(firstChunkTimestamp: Long, scaleRatios: ScaleRatios) {
        for (multitouch in multiTouches) {

            val orientation = orientationAtTime(multitouch.time)
            multitouch.time -= firstChunkTimestamp

            // Every touch point of a multi-touch event uses the same orientation, the one found
            // for the event's time.
            for(touchPoint in multitouch.touches) {
                normalizeTouch("NormalizeTouch", scaleRatios.getRatioX(orientation), scaleRatios.getRatioY(orientation), touchPoint)
            }

        }
    }

    private fun normalizeKeyboardEvent(firstChunkTimestamp: Long, scaleRatios: ScaleRatios) {
        for (keyboardEvent in keyboardEvents) {
            val orientation = orientationAtTime(keyboardEvent.time)
            keyboardEvent.time -= firstChunkTimestamp

            normalizeViewFrame("NormalizeKeyboardEvent", scaleRatios.getRatioX(orientation), scaleRatios.getRatioY(orientation), keyboardEvent.viewFrame)
        }
    }

    // Input events become offsets from the video start, all other events offsets from the session start.
    private fun normalize(videoStart: Long) {
        // Falls back to orientation 0 when DensityHolder reports none. The device size comes from
        // AppComponents.screenInfo().
        val scaleRatios = ScaleRatios(DensityHolder.getOrientation() ?: 0, screenX, screenY, AppComponents.screenInfo().width(), AppComponents.screenInfo().height())

        for (vcAppearEvent in activeViews) {
            vcAppearEvent.time -= startTimestamp
        }

        normalizeSelectors(videoStart, scaleRatios)

        normalizeMultitouch(videoStart, scaleRatios)

        normalizeKeyboardEvent(videoStart, scaleRatios)

        for (request in interceptedRequests) {
            // Requests use accessor methods rather than a time field, but they get the same
            // session-relative shift.
            request.setTimestamp(request.getTimestamp() - startTimestamp)
        }

        for(connectionEvent in connectionEvents) {
            connectionEvent.time -= startTimestamp
        }

        for (renderingModeEvent in renderingModeEvents) {
            renderingModeEvent.time -= startTimestamp
        }

        for(eventTrackingModeEvent in eventTrackingModeEvents) {
            eventTrackingModeEvent.time -= startTimestamp
        }

        for(orientationEvent in orientationEvents) {
            orientationEvent.time -= startTimestamp
        }
    }



    /**
     * The fractional part is cut off by toInt. For example, x=100 with a ratio of 3.077 becomes
     * 307. The point is logged before and after scaling.
     */
    private fun normalizeTouch(tag: String, ratioX: Double, ratioY: Double, touch: TouchPoint) {

        DebugLog.e(-1, tag, "Before: " + EventFormatter.format(touch))
        touch.x = (touch.x.toFloat() * ratioX).toInt()
        touch.y = (touch.y.toFloat() * ratioY).toInt()
        DebugLog.e(-1, tag, "After: " + EventFormatter.format(touch))
    }

    private fun normalizeViewFrame(tag: String, ratioX: Double, ratioY: Double, viewFrame: ViewFrame) {
        DebugLog.e(-1, tag, "Before: " + EventFormatter.format(viewFrame))
        // Width and x scale by the horizontal ratio, and height and y by the vertical one, so a
        // frame keeps its position relative to the scaled screen. Each value is truncated on its
        // own.
        viewFrame.width = (viewFrame.width.toFloat() * ratioX).toInt()
        viewFrame.height = (viewFrame.height.toFloat() * ratioY).toInt()
        viewFrame.x = (viewFrame.x.toFloat() * ratioX).toInt()
        viewFrame.y = (viewFrame.y.toFloat() * ratioY).toInt()
        DebugLog.e(-1, tag, "After: " + EventFormatter.format(viewFrame))
    }

    /**
     * Writes the fields in their current state, already normalized for records built with a
     * videoStart. The keys here must match those read in fromJson; videoStart itself is not
     * written.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("multi_touches", multiTouches.toJson())
        json.put("selector_events", selectorEvents.toJson())
        json.put("vc_appear_events", activeViews.toJson())
        json.put("orientation_events", orientationEvents.toJson())
        json.put("keyboard_events", keyboardEvents.toJson())
        json.put("requests", interceptedRequests.toJson())
        json.put("connection_events", connectionEvents.toJson())
        json.put("rendering_mode_events", renderingModeEvents.toJson())
        json.put("event_tracking_mode_events", eventTrackingModeEvents.toJson())
        json.put("custom_events", customEvents.toJson())
        json.put("session_start", startTimestamp)
        json.put("session_duration", duration)
        json.put("screenX", screenX)
        json.put("screenY", screenY)
        json.put("videoWidth", videoWidth)
        json.put("videoHeight", videoHeight)
        json.put("bitrate", bitrate)
        json.put("framerate", framerate)
        return json
    }

    companion object : JsonDeserializer<SessionRecord> {
        /**
         * Each org.json get call throws JSONException when its key is missing or has the wrong
         * type, so a record without one of these fields fails instead of getting defaults.
         */
        override fun fromJson(json: JSONObject) =
                SessionRecord(
                        json.getJSONArray("multi_touches").getJsonObjects().map { MultiTouchEvent.fromJson(it) },
                        json.getJSONArray("selector_events").getJsonObjects().map { SelectorEvent.fromJson(it) },
                        json.getJSONArray("vc_appear_events").getJsonObjects().map { ActiveViewEvent.fromJson(it) },
                        json.getJSONArray("orientation_events").getJsonObjects().map { OrientationEvent.fromJson(it) },
                        json.getJSONArray("keyboard_events").getJsonObjects().map { KeyboardEvent.fromJson(it) },
                        json.getJSONArray("requests").getJsonObjects().map { InterceptedRequest.fromJson(it) },
                        json.getJSONArray("connection_events").getJsonObjects().map { ConnectionEvent.fromJson(it) },
                        json.getJSONArray("rendering_mode_events").getJsonObjects().map { RenderingModeEvent.fromJson(it) },
                        json.getJSONArray("event_tracking_mode_events").getJsonObjects().map { EventTrackingModeEvent.fromJson(it) },
                        json.getJSONArray("custom_events").getJsonObjects().map { CustomEvent.fromJson(it) },
                        json.getLong("session_start"),
                        json.getLong("session_duration"),
                        json.getDouble("screenX"),
                        json.getDouble("screenY"),
                        json.getInt("videoWidth"),
                        json.getInt("videoHeight"),
                        json.getLong("bitrate"),
                        json.getInt("framerate")
                )
    }
}
