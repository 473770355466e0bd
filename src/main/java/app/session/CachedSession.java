/*
 * Collects one app session's events in memory and writes them out as numbered records. The event
 * methods append to public lists unless the closing flag is set. saveSession copies those lists
 * into a SessionRecord, writes its JSON to the record's directory and increments recordCounter. A
 * synchronous save then starts fresh lists, carrying the last orientation, network, rendering and
 * tracking state forward. A check response (config) and per-record init responses, keyed by the
 * record index as a decimal string, decide whether a record is recorded or only analysed.
 * requestNextInitResponse asks for the lowest index still missing one, and putInitResponse chains
 * the next request.
 */
package app.session;

import app.api.model.CheckResponse;
import app.api.model.InitResponse;
import app.di.AppComponents;
import app.network.model.InterceptedRequest;
import app.recording.connection.events.ConnectionEvent;
import app.recording.session.events.ActiveViewEvent;
import app.recording.session.events.EventTrackingModeEvent;
import app.recording.session.events.KeyboardEvent;
import app.recording.session.events.MultiTouchEvent;
import app.recording.session.events.OrientationEvent;
import app.recording.session.events.RenderingModeEvent;
import app.recording.session.events.SelectorEvent;
import app.recording.session.events.SessionRecord;
import app.layout.size.Size;
import app.layout.size.ViewLocation;
import app.frames.metrics.FrameMetricsCollector;
import app.session.recording.video.VideoQualityConfig;
import app.session.recording.video.VideoQualityFactory;
import a.b.a.a.storage.DebugLog;
import a.b.a.a.storage.ExceptionLogger;
import a.b.a.a.storage.IdGenerator;
import a.b.a.a.storage.NetworkInfo;
import a.b.a.a.storage.SessionFiles;
import a.b.a.a.storage.SettingsStore;
import app.storage.util.ListUtils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Surface;
import android.view.View;

import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CachedSession {
    /**
     * Check response from the session API; while null, the recording and analytics checks treat
     * the session as allowed.
     */
    public CheckResponse config;
    public ArrayList<ActiveViewEvent> activeViews = new ArrayList<>();
    public ArrayList<SelectorEvent> selectors = new ArrayList<>();
    public ArrayList<KeyboardEvent> keyboardEvents = new ArrayList<>();
    public ArrayList<MultiTouchEvent> multitouches = new ArrayList<>();
    public ArrayList<OrientationEvent> orientationEvents = new ArrayList<>();
    public ArrayList<InterceptedRequest> interceptedRequests = new ArrayList<>();
    public ArrayList<ConnectionEvent> networkEvents = new ArrayList<>();
    public ArrayList<RenderingModeEvent> renderingModeEvents = new ArrayList<>();
    public ArrayList<EventTrackingModeEvent> eventTrackingModeEvents = new ArrayList<>();
    public WeakReference<Activity> weakActivity = null;
    public long sessionStart = 0L;
    public long videoStart = 0L;
    public long focusStart = 0L;
    /**
     * Keyed by record index as a decimal string ("0", "1", ...), matching recordCounter and the
     * keys passed to putInitResponse.
     */
    public HashMap<String, InitResponse> initResponses = new HashMap<>();
    public String sessionId = null;
    public boolean isClosing = false;
    /**
     * Index of the record currently being collected; saveSession writes under this index and then
     * increments it.
     */
    public int recordCounter = 0;
    public boolean isBackgroundSession = false;
    /**
     * Start timestamp of each view, keyed by view name; a repeated start of the same name
     * overwrites the earlier time.
     */
    public HashMap<String, Long> startTimes = new HashMap<>();
    // Set while the session is being serialized; new events are dropped meanwhile.
    public AtomicBoolean closing= new AtomicBoolean(false);
    public String sessionName;

    /**
     * Scans indices 0 through recordCounter inclusive and requests an init response only for the
     * first index with none, so each call issues at most one request. Example: recordCounter 2
     * with only "0" stored requests "1"; putInitResponse later calls this again to reach "2".
     */
    private void requestNextInitResponse() {
        for (int recordCount = 0 ; recordCount <= recordCounter; recordCount++) {
            String count = String.valueOf(recordCount);
            if (initResponses.get(count) == null) {
                AppComponents.sessionController().startRecordingWithOrder(false, count);
                break;
            }
        }
    }

    private void addNetworkEvent() {
        // Stamps the current connection type with the current time; nothing is recorded while a
        // save is copying the lists.
        if (!closing.get()) {
            ListUtils.addToListIfValueIsNotOnListEnd(networkEvents,
                    new ConnectionEvent(NetworkInfo.getConnectionType(), System.currentTimeMillis()));
        }
    }

    private void addEventTrackingModeEvent() {
        if (!closing.get()) {
            ListUtils.addToListIfValueIsNotOnListEnd(eventTrackingModeEvents,
                    new EventTrackingModeEvent(
                            SettingsStore.getEventTrackingMode(),
                            System.currentTimeMillis()));
        }
    }

    private void addRenderingModeEvent() {
        if (!closing.get()) {
            ListUtils.addToListIfValueIsNotOnListEnd(renderingModeEvents,
                    new RenderingModeEvent(
                            SettingsStore.getInternalRenderingMode(),
                            System.currentTimeMillis()));
        }
    }

    private void disableAnalyticsIfNotAllowed() {
        if (!isAnalyticsAllowed()) {
            AppComponents.trackingHandler().disable();
        }
    }

    private void resetRecording() {
        if (!isRecordingAllowed()) {
            AppComponents.recorder().resetRecordingSettings();
            AppComponents.recorder().getCounter(sessionName);
        }
    }

    /**
     * Returns -1 for a "start" state or when no start time is known; otherwise the time since that
     * view's stored start.
     */
    private long calculateDuration(Long timeStamp, String key, @ViewState String state) {
        if (state.equals("start")) {
            return -1L;
        }

        long startTime ;
        try {
            // Unboxing a missing map entry throws NullPointerException, which is caught here so an
            // unknown key falls through to the -1 result.
            startTime = startTimes.get(key);
        } catch (NullPointerException e) {
            startTime = 0L;
        }

        // Example: start stored at 1000 and end at 1600 gives 600.
        return startTime != 0 ? timeStamp - startTime : -1L;
    }

    /**
     * Logs the activity start before storing the weak reference, then records a snapshot of
     * network, rendering mode, tracking mode and orientation so the record opens with the current
     * state.
     */
    public void start(Activity activity) {
        addViewEvent(ViewLocation.getActivityName(activity), "activity", "start");
        weakActivity = new WeakReference<>(activity);

        addNetworkEvent();
        addRenderingModeEvent();
        addEventTrackingModeEvent();
        addOrientationEvent(activity, System.currentTimeMillis());
    }

    public void addFocusEvent(SelectorEvent selectorEvent) {
        if (!closing.get()) {
            // Measures from the time stored by startFocus, so startFocus must run first for this
            // duration to mean anything.
            selectorEvent.setDuration(System.currentTimeMillis() - focusStart);
            selectors.add(selectorEvent);
            AppComponents.trackingHandler().trackSelectorEvent("focus", selectorEvent);
        }
    }

    public void addClickEvent(SelectorEvent selectorEvent) {
        if (!closing.get()) {
            selectors.add(selectorEvent);
            // Tracking failures are logged and swallowed; the click remains in selectors either
            // way.
            try {
                AppComponents.trackingHandler().trackSelectorEvent("click", selectorEvent);
            } catch (Exception e) {
                ExceptionLogger.logException(-1, "d", e);
            }
        }
    }

    public Activity getActivity() {
        // A weak reference, so this returns null once the activity has been collected or before
        // start has run.
        return weakActivity == null ? null : weakActivity.get();
    }

    public int getRecordCounter() {
        return recordCounter;
    }

    public String getSessionName() {
        return sessionName;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isBackgroundSession() {
        return isBackgroundSession;
    }

    public boolean isAnalyticsAllowed() {
        // A null config counts as allowed; the free-space check runs on every call, so this can
        // change between calls.
        return (config == null || config.isAnalyticsAllowed()) &&
                SessionFiles.tryToFreeSpaceForWrite();
    }

    public boolean isClosing() {
        return isClosing;
    }

    public boolean hasCurrentInitResponse() {
        // True only when the record currently being collected (index recordCounter) already has
        // its init response.
        return config != null && initResponses.get(String.valueOf(recordCounter)) != null;
    }

    public boolean isRecordingAllowed() {
        // Needs config permission (or no config yet), API level 18 or higher, free storage, and a
        // video quality configuration for level 1.
        return (config == null || config.isRecordingAllowed())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && SessionFiles.tryToFreeSpaceForWrite()
                && VideoQualityFactory.create(1) != null;
    }

    public CachedSession(boolean isBackgroundSession) {
        // Each instance gets a random token as its name, which keys all of its files on disk.
        this.sessionName = IdGenerator.randomShortToken();
        this.isBackgroundSession = isBackgroundSession;
    }

    public void initializeSessionStart() {
        // Local variable shadows the field; the field is assigned only on the first call, while it
        // is still 0.
        long sessionStart = System.currentTimeMillis();

        if (this.sessionStart == 0L) {
            DebugLog.log(-1, "d", "First start setup");
            // The first setup asks for the check response and clears start times; saveSession
            // later sets sessionStart to a nonzero value, so this branch does not run again.
            AppComponents.sessionController().startRecording(false);
            startTimes = new HashMap<>();
            this.sessionStart = sessionStart;

        }
    }

    @Override
    public String toString() {
        return "SessionInstance{" +
                "activeViews=" + activeViews +
                ", selectors=" + selectors +
                ", keyboard_events" + keyboardEvents +
                ", multitouches=" + multitouches +
                ", orientation_events=" + orientationEvents +
                ", intercepted_Requests=" + interceptedRequests +
                ", weakActivity=" + weakActivity +
                ", sessionName='" + sessionName + '\'' +
                ", start=" + sessionStart +
                ", videoStart=" + videoStart +
                ", checkResponse=" + config +
                ", initResponses=" + initResponses +
                ", isClosing=" + isClosing +
                ", recordCounter=" + recordCounter +
                ", isBackgroundSession=" + isBackgroundSession +
                '}';
    }

    public View getRootView() {
        // Requires start to have run and the activity's decor view to exist; otherwise this
        // dereferences null.
        return weakActivity.get().getWindow().peekDecorView().getRootView();
    }

    public boolean hasInitResponse(String key) {
        return config != null && initResponses.get(key) != null;
    }

    /**
     * Together with isAnalysisOnly, exactly one of the two is true once the record has an init
     * response, split by isRecordingAllowed.
     */
    public boolean isRecordableSession(int recordIndex) {
        return hasInitResponseAt(recordIndex) && isRecordingAllowed();
    }

    /**
     * Reads the most recent orientation event, so at least one must exist; codes 0 to 3 map to
     * quarter turns, e.g. code 3 gives 270 degrees.
     */
    public int getOrientationDegrees() {
        int degrees = 0;
        switch (orientationEvents.get(orientationEvents.size() - 1).getOrientation()) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public void addViewEvent(String name, @ViewType String viewType, @ViewState String viewState) {
        long timeStamp = System.currentTimeMillis();
        // Duration is computed before a "start" overwrites the stored time, so an end event
        // measures from the latest start of that name.
        long duration = calculateDuration(timeStamp, name, viewState);

        if (viewState.equals("start")) {
            startTimes.put(name, timeStamp);
        }
        ActiveViewEvent activeViewEvent = new ActiveViewEvent(timeStamp, name, viewType, viewState, duration);
        activeViews.add(activeViewEvent);
        AppComponents.trackingHandler().trackViewEvent(
                activeViewEvent.getId(),
                name,
                duration,
                viewType,
                viewState);
    }

    public void finishSession(String processedData) {
        // Without a config the check is requested again; once it exists, the next missing init
        // response is requested instead.
        if (config == null) {
            AppComponents.sessionController().startRecording(false);
        } else {
            requestNextInitResponse();
        }
    }

    public boolean hasInitResponseAt(int recordIndex) {
        return config != null && initResponses.get(String.valueOf(recordIndex)) != null;
    }

    public void addOrientationEvent(Activity activity, long timeStamp) {
        // Converts the display's Surface rotation to the orientation codes 0 to 3 used by
        // getOrientationDegrees.
        int orientation = activity.getWindowManager().getDefaultDisplay().getRotation();

        switch (orientation) {
            case Surface.ROTATION_90:
                orientation = 1;
                break;
            case Surface.ROTATION_180:
                // Upside-down rotation is recorded as the default orientation.
                orientation = 0;
                break;
            case Surface.ROTATION_270 :
                orientation = 3;
                break;
            default:
                orientation = 0;
        }

        if (!closing.get()) {
            ListUtils.addToListIfValueIsNotOnListEnd(orientationEvents, new OrientationEvent(timeStamp, orientation));
        }
    }
    public void addRequestedOrientationEvent(Activity activity, int orientation, long timeStamp) {
        // Records only when the activity's requested orientation is ActivityInfo's unspecified
        // (-1), sensor (4) or full-sensor (10) value, that is, when the screen may rotate with the
        // device.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
            if (!closing.get()) {
                ListUtils.addToListIfValueIsNotOnListEnd(orientationEvents, new OrientationEvent(timeStamp, orientation));
            }
        }
    }

    public void startFocus(SelectorEvent focusSelector) {
        if (!closing.get()) {
            focusStart = System.currentTimeMillis();
            selectors.add(focusSelector);
            AppComponents.trackingHandler().trackSelectorEvent("focus", focusSelector);
        }
    }

    public void addMultitouch(MultiTouchEvent multitouch) {
        if (!closing.get()) {
            multitouches.add(multitouch);
        }
    }
    public void addKeyboardEvent(KeyboardEvent keyboardEvent) {
        if (!closing.get()) {
            keyboardEvents.add(keyboardEvent);
        }
    }
    public void addInterceptedRequest(InterceptedRequest interceptedRequest) {
        if (!closing.get()) {
            interceptedRequests.add(interceptedRequest);
        }
    }
    public void addNetworkEvent(ConnectionEvent networkEvent) {
        if (!closing.get()) {
            networkEvents.add(networkEvent);
        }
    }
    public void addRenderingModeEvent(RenderingModeEvent event) {
        if (!closing.get()) {
            renderingModeEvents.add(event);
        }
    }
    public void addEventTrackingModeEvent(EventTrackingModeEvent event) {
        if (!closing.get()) {
            eventTrackingModeEvents.add(event);
        }
    }


    public void setVideoStart(long time) {
        // Only the first time after a reset is kept; saveSession sets it back to 0 for the next
        // record.
        if (videoStart == 0L) {
            videoStart = time;
        }
    }
    public void saveSession(boolean async, float mpx, float mpy) {
        // Holds off new events while the current lists are handed to SessionRecord, since a
        // synchronous save replaces them afterwards.
        closing.set(true);
        Size size = SettingsStore.getVideoSize();

        SessionRecord data = new SessionRecord(
                multitouches,
                selectors,
                activeViews,
                orientationEvents,
                keyboardEvents,
                interceptedRequests,
                networkEvents,
                renderingModeEvents,
                eventTrackingModeEvents,
                AppComponents.trackingHandler().getWholeSessionEvents(sessionName, recordCounter),
                sessionStart,
                System.currentTimeMillis() - sessionStart,
                videoStart,
                mpx,
                mpy,
                size.getWidth(),
                size.getHeight(),
                VideoQualityConfig.bitRate,
                VideoQualityConfig.frameRate);
        closing.set(false);

        DebugLog.log(-1, "SessionFrameMetrics", FrameMetricsCollector.collectStats().toString());

        // The directory is chosen by session name and the current record index, before the counter
        // moves on.
        File recordFile = SessionFiles.getRecordSessionFileForIndex(true, sessionName, recordCounter);

        String stringObject = data.toJson().toString();
        SessionFiles.writeTextToFile(stringObject, recordFile);
        DebugLog.log(-1, "d", String.format("Saving session to path=[%s]", recordFile.getPath()));
        DebugLog.log(-1, "d", "Serialized data:\n".concat(stringObject));
        // Incremented after writing, so the next record is saved under the following index.
        recordCounter ++;

        // An asynchronous save only marks the session as closing and keeps every list and
        // timestamp as it is; the reset below happens only on a synchronous save.
        if (async) {
            isClosing = true;
            return;
        } else if (config != null) {
            requestNextInitResponse();
        }

        sessionStart = System.currentTimeMillis();
        videoStart = 0L;
        activeViews = new ArrayList<>();
        selectors = new ArrayList<>();
        keyboardEvents = new ArrayList<>();
        multitouches = new ArrayList<>();
        interceptedRequests = new ArrayList<>();
        // The state lists are rebuilt from their last values, stamped with the new sessionStart,
        // so the next record opens with the current orientation, network, rendering and tracking
        // states.
        orientationEvents = ListUtils.reinitializeListWithLastValueWithTime(orientationEvents, sessionStart);
        networkEvents = ListUtils.reinitializeListWithLastValueWithTime(networkEvents, sessionStart);
        renderingModeEvents = ListUtils.reinitializeListWithLastValueWithTime(renderingModeEvents, sessionStart);
        eventTrackingModeEvents = ListUtils.reinitializeListWithLastValueWithTime(eventTrackingModeEvents, sessionStart);
    }

    public void setConfig(CheckResponse config) {
        this.config = config;
        // config must be non-null, since its JSON is written to the session's init-info file
        // before analytics are checked.
        SessionFiles.writeJsonToFile(config.toJson(), SessionFiles.getSessionInitInfoFile(true, sessionName));
        disableAnalyticsIfNotAllowed();
    }

    public CheckResponse getConfig() {
        return config;
    }

    /**
     * recordIndex must be a decimal number or Integer.valueOf throws. If that record was
     * already saved (index below recordCounter) and its duration file exists, it is uploaded now.
     * Example: recordCounter 3 and key "1" uploads record 1. The next missing index is then
     * requested.
     */
    public void putInitResponse(InitResponse data, String recordIndex) {
        initResponses.put(recordIndex, data);
        this.sessionId = data.getSid();

        SessionFiles.writeTextToFile(
                data.toJson().toString(),
                SessionFiles.getSessionRecordingInfoFile(true, sessionName, recordIndex));

        int index = Integer.valueOf(recordIndex);

        if (index < recordCounter && SessionFiles.readContent(
                SessionFiles.getConfigDurationFile(false, sessionName, recordIndex)) != null) {
            AppComponents.uploadApiHandler().uploadRecording(sessionName, false, recordIndex);
        }
        requestNextInitResponse();
    }

    public InitResponse getInitResponse(String key) {
        return initResponses.get(key);
    }

    public boolean isAnalysisOnly(int recordIndex) {
        return hasInitResponseAt(recordIndex) && !isRecordingAllowed();
    }
}
