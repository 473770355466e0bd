/*
 * Runs the session the SDK records: the process keeps one CachedSession, which every session key
 * names. It holds the screen being captured, the views and classes masked in frames, and whether
 * recording runs. The recording API's answers are applied to the session, and frame capture starts
 * once recording runs, the check answer allows it and a screen is shown; a new screen starts a new
 * batch of frames. Stopping saves the record being captured and flushes the tracked events.
 */
package app.session;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.api.model.CheckResponse;
import app.api.model.InitResponse;
import app.capture.core.ViewRootRenderers;
import app.di.AppComponents;
import app.layout.size.ViewLocation;
import app.network.model.InterceptedRequest;
import app.recording.session.events.EventTrackingModeEvent;
import app.recording.session.events.RenderingModeEvent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class SessionHandler {

    private final CachedSession session = new CachedSession(false);
    private final Set<View> blacklistedViews = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private final Set<View> whitelistedViews = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /** Text fields are masked unless their class is included again. */
    private final Set<Class<?>> blacklistedClasses = Collections.synchronizedSet(new HashSet<>(Collections.singleton(EditText.class)));
    private WeakReference<Activity> captureTarget = new WeakReference<>(null);
    private String screenName = null;
    private volatile boolean recording = false;
    private volatile boolean stopped = true;

    // ---- Recording ----

    /** The first start asks for the check; a later one asks again for what is still missing. */
    public void startRecording() {
        boolean firstStart = session.getSessionStart() == 0L;
        stopped = false;
        recording = true;
        session.initializeSessionStart();
        if (!firstStart) {
            restartRecording(String.valueOf(session.getRecordCounter()));
        }
        startCapture();
    }

    public void stopRecording() {
        if (stopped) {
            return;
        }
        ViewRootRenderers recorder = AppComponents.recorder();
        if (recorder.hasActiveSequences()) {
            recorder.stopVideoCaptureAndCreateVideo(false, getSessionName(), false);
        } else {
            AppComponents.trackingHandler().flush(false, false, getSessionName());
        }
        recording = false;
        stopped = true;
    }

    /** Asks again for the check answer, or else for the init answer of the given record. */
    public void restartRecording(String recordOrder) {
        if (session.getConfig() == null) {
            AppComponents.sessionController().startRecording(false);
        } else if (!session.hasInitResponse(recordOrder)) {
            AppComponents.sessionController().startRecordingWithOrder(false, recordOrder);
        }
    }

    /** Sends the identified user's properties and the tracked events now. */
    public void flush() {
        AppComponents.sessionController().initSession();
        AppComponents.trackingHandler().flush(false, false, getSessionName());
    }

    public boolean canStartRecording() {
        return recording && !stopped && getCaptureTarget() != null
                && session.getConfig() != null && session.isRecordingAllowed();
    }

    private void startCapture() {
        if (canStartRecording() && !AppComponents.recorder().hasActiveSequences()) {
            AppComponents.recorder().startNewRecordingAsync(false);
        }
    }

    // ---- Screens ----

    public void onScreenShown(Activity activity) {
        String name = ViewLocation.getActivityName(activity);
        boolean newScreen = !name.equals(screenName);
        captureTarget = new WeakReference<>(activity);
        screenName = name;
        session.start(activity);
        ViewRootRenderers recorder = AppComponents.recorder();
        recorder.setScreenName(name);
        if (canStartRecording() && (newScreen || !recorder.hasActiveSequences())) {
            recorder.startNewRecordingAsync(false);
        }
    }

    public void onScreenHidden(Activity activity) {
        if (getCaptureTarget() == activity) {
            session.addViewEvent(screenName, "activity", "stop");
            captureTarget = new WeakReference<>(null);
        }
    }

    public Activity getCaptureTarget() {
        return captureTarget.get();
    }

    // ---- Masking ----

    public Set<View> getBlacklistedViews() {
        return blacklistedViews;
    }

    public Set<View> getWhitelistedViews() {
        return whitelistedViews;
    }

    public Set<Class<?>> getBlacklistedClasses() {
        return blacklistedClasses;
    }

    public void registerView(View view) {
        blacklistedViews.add(view);
    }

    public void maskView(View view) {
        blacklistedViews.add(view);
    }

    public void unregisterView(View view) {
        blacklistedViews.remove(view);
    }

    /** The view is shown in frames even if its class is masked. */
    public void addView(View view) {
        whitelistedViews.add(view);
    }

    public void includeClass(Class<?> clazz) {
        blacklistedClasses.remove(clazz);
    }

    public void excludeClass(Class<?> clazz) {
        blacklistedClasses.add(clazz);
    }

    // ---- Session events ----

    public void trackView(String name, String viewType, String viewState) {
        session.addViewEvent(name, viewType, viewState);
    }

    /** Takes rendering mode and event tracking mode changes. */
    public void post(Object event) {
        if (event instanceof RenderingModeEvent) {
            session.addRenderingModeEvent((RenderingModeEvent) event);
        } else if (event instanceof EventTrackingModeEvent) {
            session.addEventTrackingModeEvent((EventTrackingModeEvent) event);
        }
    }

    public void trackInterceptedRequest(InterceptedRequest interceptedRequest) {
        session.addInterceptedRequest(interceptedRequest);
    }

    // ---- Recording API answers ----

    public void saveCheckResponse(CheckResponse checkResponse) {
        session.setConfig(checkResponse);
        startCapture();
    }

    public void saveInitResponse(InitResponse initResponse, String recordOrder) {
        session.putInitResponse(initResponse, recordOrder);
    }

    public CheckResponse getCheckResponse() {
        return session.getConfig();
    }

    public InitResponse getInitResponse(String recordOrder) {
        return session.getInitResponse(recordOrder);
    }

    public String getLastSid() {
        return session.getSessionId();
    }

    // ---- State ----

    public CachedSession getCurrentSession() {
        return session;
    }

    public CachedSession getMemoryCachedSession(String sessionKey) {
        return session;
    }

    public String getSessionName() {
        return session.getSessionName();
    }

    public long getSessionStartTime() {
        return session.getSessionStart();
    }

    /** The index of the record being captured: its frames' folder. */
    public int getSessionIndex() {
        return session.getRecordCounter();
    }

    public int getSsIndex() {
        return session.getRecordCounter();
    }

    public int getCurrentRecordIndex() {
        return session.getRecordCounter();
    }

    public void setVideoStart(long time) {
        session.setVideoStart(time);
    }

    public boolean isReady() {
        return session.getConfig() != null;
    }

    public boolean isSettingsLoaded() {
        return session.getConfig() != null;
    }

    public boolean isRecordingAllowed() {
        return session.isRecordingAllowed();
    }

    public boolean isRecording() {
        return recording && !stopped;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isUploadAllowed() {
        return session.hasCurrentInitResponse();
    }

    /** Whether events stored under the record index can be sent: the record has its sid. */
    public boolean canUpload(String recordIndex) {
        return session.hasInitResponse(recordIndex);
    }
}
