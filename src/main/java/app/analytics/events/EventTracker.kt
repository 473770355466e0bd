/*
 * Collects analytics events (views, selectors, crashes, intercepted requests, custom events,
 * traces and timed events) in a pending list, adding session and user properties that are cached
 * from SettingsStore. Every track call first checks canTrack and then goes through
 * addPendingEvent. The first add starts a periodic flush, and going past 100 pending events
 * flushes at once. A flush drains the list under the tracker's lock, writes the events to session
 * analytics files and passes them to the upload handler when the session handler allows it. flush
 * with a finished session, or disable, stops the executor and sets sessionEnded, which blocks
 * tracking until clearSessionEnded is called.
 */
package app.analytics.events

import android.os.Bundle
import app.events.model.CrashEvent
import app.events.model.CustomEvent
import app.events.model.InterceptedRequestEvent
import app.events.model.SelectorEvent
import app.events.model.TimedEventFinished
import app.events.model.TraceEvent
import app.events.model.ViewEvent
import app.recording.session.events.SelectorEvent as Selector
import app.api.model.EventsRequest
import app.di.AppComponents
import app.network.model.InterceptedRequest
import a.b.a.a.storage.BundleConverter
import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.ExceptionLogger
import a.b.a.a.storage.IdGenerator
import a.b.a.a.storage.SessionFiles
import a.b.a.a.storage.SettingsStore
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * State is shared between caller threads and the flush executor's threads; only the add to
 * pendingEvents and the swap of pendingEvents are synchronized, both on the tracker instance.
 */
class EventTracker {

    /**
     * Both handlers are fetched from AppComponents on first use, not when the tracker is
     * constructed.
     */
    private val uploadApiHandler by lazy { AppComponents.uploadApiHandler() }
    private val sessionHandler by lazy { AppComponents.sessionHandler() }

    /**
     * Parsed cache of SettingsStore.globalProps; it stays null while nothing is stored or parsing
     * fails, so the getter tries again on its next call.
     */
    private var sessionProperties: JSONObject? = null
    /**
     * Parsed cache of SettingsStore.globalImmutableProps, loaded and retried in the same way as
     * sessionProperties.
     */
    private var userProperties: JSONObject? = null
    /**
     * Derived from the two caches above; both save methods reset it to null so that the next
     * getMergedProperties call rebuilds it.
     */
    private var mergedProperties: JSONObject? = null

    /**
     * A var because draining and deleteSessionFiles replace the list instead of clearing it, so a
     * drained copy that is being written is not touched by later adds.
     */
    private var pendingEvents: ArrayList<CustomEvent> = ArrayList()
    /**
     * Non-null only while a periodic flush is scheduled; schedulePeriodicFlush checks it so that
     * only one executor exists at a time.
     */
    private var flushExecutor: ScheduledThreadPoolExecutor? = null
    /**
     * Once settings are loaded, true makes canTrack return false.
     */
    private var sessionEnded = false

    /**
     * Keyed by the UUID that startTimedCustomEvent returns; stop or cancel removes the entry, so
     * each id can finish only once.
     */
    private val timedEvents: HashMap<String, TimedEvent> = HashMap()

    /**
     * Tracks a view event.
     * @param id: view id
     * @param screenName: screen name
     * @param videoTime: video time
     * @param viewType: view type
     * @param viewState: view state
     */
    fun trackViewEvent(
        id: String,
        screenName: String,
        videoTime: Long,
        @ViewType viewType: String,
        @ViewState viewState: String
    ) {
        // When canTrack is false the event is dropped without notice; the view state is mapped to
        // an event type.
        if (canTrack()) {
            addPendingEvent(
                ViewEvent(
                    id,
                    screenName,
                    videoTime,
                    ViewEvent.viewStateToEventType(viewState),
                    buildViewProperties(viewType)
                )
            )
        }
    }

    fun trackSelectorEvent(type: String, selector: Selector) {
        if (canTrack()) {
            // Passes the cached merged properties object as it is, with no per-event merge.
            addPendingEvent(SelectorEvent(type, selector, getMergedProperties()))
        }
    }

    fun trackCrash(crashStackTrace: String, screenName: String, crashProperties: JSONObject) {
        if (canTrack()) {
            // Merges the crash's own properties, then session properties, then user properties, in
            // that list order, instead of reusing the cached merged object.
            val mergedCrashProperties = BundleConverter.merge(
                listOf(
                    crashProperties,
                    getSessionProperties(),
                    getUserProperties()
                ),
                false
            )
            addPendingEvent(CrashEvent(crashStackTrace, screenName, mergedCrashProperties))
        }
    }

    /**
     * A JSONException from toJson is not caught here, so it reaches the caller.
     */
    @Throws(JSONException::class)
    fun trackInterceptedRequest(interceptedRequest: InterceptedRequest) {
        if (canTrack()) {
            val mergedRequestProperties = BundleConverter.merge(
                listOf(
                    interceptedRequest.toJson(),
                    getSessionProperties(),
                    getUserProperties()
                ),
                false
            )
            addPendingEvent(InterceptedRequestEvent(interceptedRequest, mergedRequestProperties))
        }
    }

    private fun buildViewProperties(viewType: String): JSONObject? {
        val viewTypeJson = ViewEvent.generateViewTypeJson(viewType)
        // The view type JSON comes before the merged properties in the merge list.
        return BundleConverter.merge(listOf(viewTypeJson, getMergedProperties()), false)
    }

    /**
     * A new Runnable is built on every add, but schedulePeriodicFlush uses it only when no
     * executor exists yet; otherwise it is discarded.
     */
    private fun createFlushTask() =
        Runnable {
            flushEvents()
        }

    /**
     * Returns true when the event tracking mode is full tracking.
     *
     * @return
     */
    fun isFullTracking(): Boolean =
        SettingsStore.eventTrackingMode == "full_tracking"

    /**
     * Returns true when the event tracking mode is full tracking or ignore user interaction.
     *
     * @return
     */
    fun isUserInteractionTracked(): Boolean {
        // The mode is read on every call, so a changed mode applies to the next event; any mode
        // other than these two makes tracking stop once settings are loaded.
        val trackingMode = SettingsStore.eventTrackingMode
        return "full_tracking" == trackingMode || "ignore_user_interaction" == trackingMode
    }

    /**
     * Loads the user properties from the settings store once.
     * @return
     */
    private fun getUserProperties(): JSONObject? {
        // If the stored JSON is absent or fails to parse, the field stays null and the next call
        // reads SettingsStore again; the failure is logged, not thrown.
        if (userProperties == null) {
            try {
                val json = SettingsStore.globalImmutableProps
                if (json != null) {
                    userProperties = JSONObject(json)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(-1, TAG, e)
            }
        }
        return userProperties
    }


    /**
     * Lazy loader for per-session properties, with the same retry-on-null behaviour as
     * getUserProperties.
     */
    private fun getSessionProperties(): JSONObject? {
        if (sessionProperties == null) {
            try {
                val json = SettingsStore.globalProps
                if (json != null) {
                    sessionProperties = JSONObject(json)
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(-1, TAG, e)
            }
        }
        return sessionProperties
    }

    private fun getMergedProperties(): JSONObject? {
        if (mergedProperties == null) {
            // Merges session properties first, then user properties; the result is kept until a
            // save resets it.
            mergedProperties = BundleConverter.merge(listOf(getSessionProperties(), getUserProperties()), false)
        }
        return mergedProperties
    }

    /**
     * && binds tighter than ||, so this reads as "settings not loaded, or (recording allowed and
     * session not ended and interaction tracked)". Before settings load, every event is accepted.
     * After loading, with recording allowed, mode "ignore_user_interaction" and sessionEnded
     * false, it returns true.
     */
    private fun canTrack() =
        !sessionHandler.isSettingsLoaded() || sessionHandler.isRecordingAllowed() && !sessionEnded && isUserInteractionTracked()

    /**
     * Track custom event method
     * @param eventName: event name
     * @param eventBundle: optional event parameters
     */
    fun trackCustomEvent(eventName: String, eventBundle: Bundle?) {
        // Converts the Bundle to JSON so that the Bundle and JSON overloads share one path.
        trackCustomEvent(eventName, BundleConverter.fromBundle(eventBundle))
    }

    fun trackSimpleEvent(eventName: String) {
        // The cast selects the JSONObject overload, avoiding an ambiguous null.
        trackCustomEvent(eventName, null as JSONObject?)
    }

    fun trackCustomEvent(eventName: String, eventProperties: JSONObject?) {
        // canTrack is evaluated once for the log and again for the check below.
        DebugLog.log(
            -1,
            TAG,
            "track(): eventName=[$eventName] canTrack=[" + canTrack() + "]"
        )
        if (canTrack()) {
            // The caller's properties come first, then the merged session and user properties.
            val mergedEventProperties = BundleConverter.merge(listOf(eventProperties, getMergedProperties()), false)
            addPendingEvent(CustomEvent(eventName, mergedEventProperties))
        }
    }

    fun trackStartTrace(startTrace: String) {
        if (canTrack()) {
            // Trace events carry the cached merged properties, like selector events.
            addPendingEvent(TraceEvent(startTrace, getMergedProperties()))
        }
    }

    /**
     * Start timed custom event
     * @param eventName
     * @param eventBundle
     * @return the id of the started event, or null when tracking is off
     */
    fun startTimedCustomEvent(eventName: String, eventBundle: Bundle?): String? {
        return startTimedCustomEvent(eventName, BundleConverter.fromBundle(eventBundle))
    }

    /**
     * start timed custom event
     * @param eventName
     * @return
     */
    fun startTimedCustomEvent(eventName: String): String? {
        return startTimedCustomEvent(eventName, null as JSONObject?)
    }

    /**
     * Returns null without storing anything when tracking is off, so the caller has no id to stop
     * later.
     */
    fun startTimedCustomEvent(eventName: String, eventProperties: JSONObject?): String? {
        DebugLog.log(
            -1,
            TAG,
            "startTimedCustomEvent(): eventName=[$eventName] canTrack=[" + canTrack() + "]"
        )
        if (canTrack()) {
            // Only the name and start properties are stored; TimedEvent records the start time
            // when it is constructed, here.
            val eventId = IdGenerator.randomUuid()
            timedEvents[eventId] = TimedEvent(eventName, eventProperties)
            return eventId
        }
        return null
    }

    /**
     * stop timed custom event
     * @param eventId: The eventID of a started event
     */
    fun stopTimedCustomEvent(eventId: String) {
        stopTimedCustomEvent(eventId, null as JSONObject?)
    }

    fun stopTimedCustomEvent(eventId: String, eventBookend: Bundle?) {
        stopTimedCustomEvent(eventId, BundleConverter.fromBundle(eventBookend))
    }

    fun stopTimedCustomEvent(eventId: String, params: JSONObject?) {
        DebugLog.log(
            -1,
            TAG,
            "stopTimedCustomEvent(): eventId=[$eventId] canTrack=[" + canTrack() + "]"
        )
        // Unknown or already finished ids are ignored. If tracking turns off between start and
        // stop, the entry is not removed and stays in the map.
        if (canTrack() && timedEvents.containsKey(eventId)) {
            val timedEvent = timedEvents.remove(eventId)
            // Merge order is the properties given at start, then the stop parameters, then the
            // merged session and user properties.
            val mergedParams = BundleConverter.merge(
                listOf(
                    timedEvent!!.eventProperties, params,
                    getMergedProperties()
                ),
                false
            )
            // Wall-clock duration in milliseconds: a start at 1000 and a stop at 4500 gives 3500.
            val duration = System.currentTimeMillis() - timedEvent.startTime
            addPendingEvent(TimedEventFinished(timedEvent.eventName, duration, mergedParams))
        }
    }

    fun cancelTimedCustomEvent(eventId: String, reason: String) {
        // Delegates with null parameters; the Bundle overload below converts and delegates to the
        // same JSON method.
        cancelTimedCustomEvent(eventId, reason, null as JSONObject?)
    }

    fun cancelTimedCustomEvent(
        eventId: String,
        reason: String,
        eventBookend: Bundle?
    ) {
        cancelTimedCustomEvent(
            eventId,
            reason,
            BundleConverter.fromBundle(eventBookend)
        )
    }

    fun cancelTimedCustomEvent(
        eventId: String,
        reason: String,
        params: JSONObject?
    ) {
        DebugLog.log(
            -1,
            TAG,
            "cancelTimedCustomEvent(): eventId=[" + eventId + "]" + "canTrack=[" + canTrack() + "]"
        )
        // Same path as stopping, except that the reason is passed to TimedEventFinished so the
        // finished event carries it.
        if (canTrack() && timedEvents.containsKey(eventId)) {
            val timedEvent = timedEvents.remove(eventId)
            val mergedParams = BundleConverter.merge(
                listOf(
                    timedEvent!!.eventProperties,
                    params,
                    getMergedProperties()
                ),
                false
            )
            val duration = System.currentTimeMillis() - timedEvent.startTime
            addPendingEvent(
                TimedEventFinished(
                    timedEvent.eventName,
                    duration,
                    mergedParams,
                    reason
                )
            )
        }
    }

    /**
     * cancel all timed events
     * @param reason: cancellation reason
     */
    fun cancelAllTimedEvents(reason: String) {
        DebugLog.log(
            -1,
            TAG,
            "Canceling all timed events because of: $reason"
        )
        // Iterate over a copy, cancelling removes entries from the map
        for (eventId in ArrayList(timedEvents.keys)) {
            // Each id goes through the checks of cancelTimedCustomEvent, so when canTrack is false
            // no entry is removed.
            cancelTimedCustomEvent(eventId, reason)
        }
    }

    /**
     * Clears all stored properties
     */
    fun clearAllData() {
        // Nulling the caches makes the next getters read SettingsStore again after
        // clearGlobalProps.
        sessionProperties = null
        userProperties = null
        mergedProperties = null
        SettingsStore.clearGlobalProps()
    }

    /**
     * @param immutableProperties: optional JSON representation of properties
     * @param userProperty: true to merge them into the user properties,
     * false to merge them into the session properties
     */
    @Throws(JSONException::class)
    fun updateProperties(immutableProperties: JSONObject?, userProperty: Boolean) {
        // Null input does nothing. Otherwise the input is normalized and merged into one set, and
        // saving it also resets the merged cache.
        if (immutableProperties != null) {
            // A JSONException from normalizing or merging reaches the caller, and nothing is saved
            // in that case.
            val properties = BundleConverter.normalize(immutableProperties)
            if (userProperty) {
                userProperties = BundleConverter.mergeProperties(getUserProperties(), properties, true)
                saveUserProperties()
            } else {
                sessionProperties = BundleConverter.mergeProperties(getSessionProperties(), properties, false)
                saveSessionProperties()
            }
        }
    }

    fun removeProperty(propertyKey: String) {
        // Init first
        getSessionProperties()
        getUserProperties()
        // The key is removed from whichever sets exist, both when both hold it, and each changed
        // set is saved.
        if (sessionProperties != null) {
            sessionProperties?.remove(propertyKey)
            saveSessionProperties()
        }
        if (userProperties != null) {
            userProperties?.remove(propertyKey)
            saveUserProperties()
        }
    }

    private fun saveUserProperties() {
        // Resetting the merged cache before writing makes the next event rebuild it from the
        // updated user set.
        mergedProperties = null
        SettingsStore.globalImmutableProps = userProperties.toString()
    }

    /**
     * Save per session properties handler
     */
    private fun saveSessionProperties() {
        // Same reset for a session-property change, followed by persisting the set to globalProps.
        mergedProperties = null
        SettingsStore.globalProps = sessionProperties.toString()
    }

    fun clearSessionEnded() {
        sessionEnded = false
    }

    /**
     * Stops tracking for a session whose analytics are not allowed; pending events are dropped.
     */
    fun disable() {
        // Setting the flag first makes canTrack reject new events. The executor is then stopped,
        // and the drained events are discarded, not written.
        sessionEnded = true
        shutdownExecutor()
        drainPendingEvents()
    }

    /**
     * Returns the custom events stored for the given record together with the pending ones
     * @param sessionKey
     * @param recordOrder
     */
    fun getWholeSessionEvents(sessionKey: String, recordOrder: Int): ArrayList<CustomEvent> {
        DebugLog.log(
            -1,
            TAG,
            "getWholeSessionEventsStack(): sessionKey=[$sessionKey] recordOrder=[$recordOrder]"
        )
        // Pending events are first appended to the session analytics file and also included in the
        // returned list.
        val allSessionEvents = drainPendingEvents()
        saveEventsToFile(allSessionEvents, sessionKey)

        val sessionEventsFile = SessionFiles.getSessionFile(
            true,
            false,
            sessionKey,
            recordOrder.toString()
        )
        val sessionEvents = SessionFiles.loadAnalyticsEvents(sessionEventsFile)
        // The record file is deleted after it is read, so a second call for the same record
        // returns only events that were pending at that time.
        SessionFiles.deleteFile(sessionEventsFile)
        sessionEvents.addAll(allSessionEvents)

        val timeBasedEvents: MutableCollection<CustomEvent> = ArrayList()
        // Only events for which isCustomEvent is true are returned; the others read from the file
        // are left out.
        for (event in sessionEvents) {
            if (event.isCustomEvent()) {
                timeBasedEvents.add(event)
            }
        }
        return ArrayList(timeBasedEvents)
    }

    fun deleteSessionFiles() {
        val sessionName = sessionHandler.getSessionName()
        // Deletes both files for the current session and then discards pending events without
        // taking the lock.
        SessionFiles.deleteFile(SessionFiles.getAnalyticsFile(true, false, sessionName))
        SessionFiles.deleteFile(SessionFiles.getSessionFile(true, false, sessionName))
        pendingEvents = ArrayList()
    }

    private fun shutdownExecutor() {
        // shutdown does not stop a flush that is already running; setting the field to null lets a
        // later add create a new executor.
        flushExecutor?.shutdown()
        flushExecutor = null
    }

    private fun schedulePeriodicFlush(task: Runnable) {
        if (flushExecutor == null) {
            // Two-thread pool; the first run happens after one full interval, not immediately.
            flushExecutor = ScheduledThreadPoolExecutor(2)
            flushExecutor!!.scheduleAtFixedRate(
                task,
                FLUSH_INTERVAL_MILLIS,
                FLUSH_INTERVAL_MILLIS,
                TimeUnit.MILLISECONDS
            )
        }
    }

    private fun drainPendingEvents(): ArrayList<CustomEvent> {
        // The tracker is the lock, as for adding, so no event lands in the list being swapped out.
        synchronized(this) {
            // Copying and then replacing under the same lock as adds means no event is added to a
            // list after it was copied.
            val allEvents: ArrayList<CustomEvent> = ArrayList(pendingEvents)
            pendingEvents = ArrayList()
            return allEvents
        }
    }

    private fun flushEvents() {
        // Avoids writing and uploading when there are no events.
        if (pendingEvents.isEmpty()) {
            return
        }
        val allEvents = drainPendingEvents()
        // While recording, the same events are also written to the record's own analytics file.
        if (sessionHandler.isRecording()) {
            val sessionName = sessionHandler.getMemoryCachedSession("").sessionName
            saveRecordedEventsFile(allEvents, sessionName)
        }
        val sessionName = sessionHandler.getMemoryCachedSession("").sessionName
        val analyticsFile = saveEventsToFile(allEvents, sessionName)
        // Uploads only when both uploading and recording are allowed, sending the session
        // analytics file, the events and the current record index as a string.
        if (sessionHandler.isUploadAllowed() && sessionHandler.isRecordingAllowed()) {
            uploadApiHandler.uploadAnalytics(
                analyticsFile,
                null,
                EventsRequest(allEvents),
                false,
                sessionHandler.getCurrentRecordIndex().toString()
            )
        }
    }

    private fun addPendingEvent(event: CustomEvent) {
        // Only the add is locked; scheduling and the size check run outside the lock.
        synchronized(this) { pendingEvents.add(event) }
        schedulePeriodicFlush(createFlushTask())
        // The 101st pending event triggers a flush at once on the caller's thread, without waiting
        // for the timer.
        if (pendingEvents.size > 100) {
            flushEvents()
        }
    }

    /**
     * Flush all events to local storage
     * @param isSessionFinished: true when the session has finished; stops the periodic flushing
     * @param skipUpload: true to skip uploading the cached events
     */
    fun flush(
        isSessionFinished: Boolean,
        skipUpload: Boolean,
        key: String
    ) {
        DebugLog.log(
            -1,
            TAG,
            String.format("Flushing events: isSessionFinished=[%b]", isSessionFinished)
        )
        // A finished session stops periodic flushing and blocks further tracking, while the events
        // still pending are written below.
        if (isSessionFinished) {
            sessionEnded = true
            shutdownExecutor()
        }
        val allEvents = drainPendingEvents()
        // Writes the drained events using the given key as the session name; an empty list writes
        // nothing.
        persistEvents(allEvents, key)
        val activeSessionName = sessionHandler.getSessionName()
        // File.listFiles returns null for a path that is not a directory, so the loop is skipped
        // then; each entry's name is used as its record identifier.
        val sessionAnalyticsFiles =
            SessionFiles.getAnalyticsFile(true, true, activeSessionName).listFiles()
        if (sessionAnalyticsFiles != null) {
            var i = 0
            val len = sessionAnalyticsFiles.size
            while (i < len) {
                val sessionKey = sessionHandler.getSessionName()
                val analyticsFilePath =
                    SessionFiles.getAnalyticsFile(
                        true,
                        true,
                        sessionKey,
                        sessionAnalyticsFiles[i].name
                    )
                val analyticEventsFromFolder =
                    SessionFiles.loadAnalyticsEvents(analyticsFilePath)
                val cachedEventsFiles = ArrayList<File>()
                val files =
                    sessionAnalyticsFiles[i].listFiles()
                // Every file in the record folder is collected and passed to the upload as its
                // cached files.
                cachedEventsFiles.addAll(files)
                DebugLog.log(
                    -1,
                    TAG,
                    "flush(): just before loadAnalyticsEventsFromFolder: isSessionFinished=[" + isSessionFinished + "]"
                )
                // Folders are uploaded only when skipUpload is false and the folder
                // actually holds events. Otherwise they stay on disk for a later flush.
                if (!skipUpload && !analyticEventsFromFolder.isEmpty()) {
                    DebugLog.log(
                        -1,
                        TAG,
                        String.format("flush(): analyticsFolderPath=[%s]", analyticsFilePath.path)
                    )
                    ExceptionLogger.logFiles(
                        -1,
                        TAG,
                        cachedEventsFiles,
                        "flush(): cachedEventsFiles=[%s]"
                    )
                    // The folder name is passed to canUpload and to the upload, and the analytics
                    // file path is passed only when the session is finished.
                    if (sessionHandler.canUpload(sessionAnalyticsFiles[i].name) && sessionHandler.isRecordingAllowed()) {
                        uploadApiHandler.uploadAnalytics(
                            if (isSessionFinished) analyticsFilePath else null,
                            cachedEventsFiles.toTypedArray(),
                            EventsRequest(analyticEventsFromFolder),
                            false,
                            sessionAnalyticsFiles[i].name
                        )
                    }
                }
                i++
            }
        }
    }

    private fun persistEvents(allEvents: ArrayList<CustomEvent>, sessionName: String?) {
        if (allEvents.isEmpty()) {
            return
        }
        // While recording, events are saved to both the record file and the session file;
        // otherwise only to the session file.
        if (sessionHandler.isRecording()) {
            saveRecordedEventsFile(allEvents, sessionName)
        }
        saveEventsToFile(allEvents, sessionName)
    }

    private fun saveRecordedEventsFile(events: ArrayList<CustomEvent>, sessionName: String?): File {
        // The record name and record counter of the memory-cached session select the record
        // analytics file that is written.
        val currentRecordingName = sessionHandler.getMemoryCachedSession(sessionName).sessionName
        val currentRecordingOrder = sessionHandler.getMemoryCachedSession(sessionName).recordCounter.toString()
        val analyticsFile = SessionFiles.getRecordAnalyticsDataFileForRecord(
            true,
            currentRecordingName,
            currentRecordingOrder
        )
        SessionFiles.saveAnalyticsEvents(analyticsFile, events)
        return analyticsFile
    }

    /**
     * Returns the written file, which flushEvents passes to the upload.
     */
    private fun saveEventsToFile(events: ArrayList<CustomEvent>, sessionName: String?): File {
        val currentRecordingName = sessionHandler.getMemoryCachedSession(sessionName).sessionName
        val currentRecordingOrder = sessionHandler.getMemoryCachedSession(sessionName).recordCounter.toString()
        val analyticsFile = SessionFiles.getSessionAnalyticsDataFile(
            true,
            currentRecordingName,
            currentRecordingOrder
        )
        SessionFiles.saveAnalyticsEvents(analyticsFile, events)
        return analyticsFile
    }

    class TimedEvent(val eventName: String, val eventProperties: JSONObject?) {
        /**
         * Assigned in init when the event is constructed, which is the moment
         * startTimedCustomEvent is called.
         */
        val startTime: Long

        init {
            startTime = System.currentTimeMillis()
        }
    }

    companion object {
        /**
         * Log tag used by every DebugLog and ExceptionLogger call in this class.
         */
        private val TAG = "a"

        /**
         * Flush interval is 20 seconds
         */
        private val FLUSH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(20)
    }
}
