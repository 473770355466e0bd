/*
 * Drives the recording handshake. startRecording sends a check request, and a response with a vid
 * is saved, triggers the properties request, and then starts an init request whose returned sid is
 * stored. Every step writes to either the cache handler or the session handler, as useCache
 * chooses. A failure goes to the cache handler's failure handling, or, for a live unstopped
 * session, to a restart of recording posted four seconds later. fallbackInit separately sends a
 * referrer update for the current session when one is forced.
 */
package app.recording.upload

import app.api.ApiCallback
import app.api.RestHandler
import app.api.model.CheckRequest
import app.api.model.CheckResponse
import app.api.model.GeneralResponse
import app.api.model.InitRequest
import app.api.model.InitResponse
import app.api.model.PropsRequest
import app.api.model.UpdateRequest
import app.di.AppComponents
import app.net.query.Query
import app.session.CachedSession
import app.session.recording.video.VideoQualityConfig
import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.RenderingModePolicy
import a.b.a.a.storage.SettingsStore
import android.os.Handler
import java.util.concurrent.TimeUnit

class SessionController : SessionProvider() {

    /**
     * Created lazily on the first REST call and reused for every request from this controller.
     */
    private val restHandler: RestHandler by lazy {
        AppComponents.createRestHandler()
    }

    /**
     * Cache mode hands the failure to the cache handler. Otherwise a restart with order "0" is
     * scheduled, but only if a session exists and is not stopped.
     */
    private fun fallbackRecording(useCache: Boolean) {
        DebugLog.log(
            -1,
            TAG,
            "Check rest call failed and trying to fallback!"
        )
        if (useCache) {
            cacheHandler.handleFailure()
        } else {
            if (sessionHandler.getCurrentSession() != null && !sessionHandler.isStopped()) {
                postDelayed(createFallbackRunnable())
            }
        }
    }

    private fun createFallbackRunnable(): Runnable {
        return object : Runnable {
            override fun run() {
                // Checked again when the runnable fires, because the session may have ended or
                // stopped during the four-second delay.
                if (sessionHandler.getCurrentSession() != null && !sessionHandler.isStopped()) {
                    sessionHandler.restartRecording("0")
                }
            }
        }
    }

    // The properties request is skipped without vid or user id, once it is done, or without API consent.
    private fun shouldSkipPropsRequest(): Boolean {
        return SettingsStore.sdkSettingVid.isNullOrEmpty()
                || SettingsStore.sessionCustomUserId.isNullOrEmpty()
                || SettingsStore.isIdentifyAlreadyDone
                || !(SettingsStore.consent?.api ?: false)
    }

    fun startRecording(useCache: Boolean) {
        val checkRequest = CheckRequest(
            SettingsStore.settingKey,
            SettingsStore.sdkSettingVid,
            SettingsStore.sessionCustomUserId,
            SettingsStore.sessionCustomUserProps
        )

        restHandler.checkRecording(
            checkRequest,
            ApiCallback(
                object : ApiCallback.Listener<CheckResponse> {
                    override fun onSuccess(checkResponse: CheckResponse) {
                        // Three outcomes: with no vid and recording not allowed, the response is
                        // only stored. With no vid but recording allowed, it is treated like a
                        // failed call. With a vid, it is applied and recording starts.
                        if (checkResponse.vid == null && !checkResponse.isRecordingAllowed) {
                            storeSession(checkResponse, useCache)
                        } else if (checkResponse.vid == null) {
                            fallbackRecording(useCache)
                        } else {
                            applySession(useCache, checkResponse)
                        }
                    }

                    override fun onFailure() {
                        fallbackRecording(useCache)
                    }
                })
        )
    }

    fun startRecordingDefault(useCache: Boolean) {
        startRecordingWithOrder(useCache, "0")
    }

    /**
     * Returns null when no check response is stored or the vid setting is null. The sid comes from
     * the cache handler, or else from the session handler's last sid and then the stored init
     * response, and is sent as an empty value when none is found. The writer host is null when the
     * response has no recording.
     */
    private fun getInitData(useCache: Boolean): Pair<InitRequest, List<Query>>? {
        var initData: Pair<InitRequest, List<Query>>? = null

        val checkResponse = getCheckResponse(useCache)
        if (checkResponse != null) {
            val lastSid = if (useCache) {
                cacheHandler.getSid()
            } else {
                sessionHandler.getLastSid()
                    ?: SettingsStore.initResponse?.sid
            }

            val settingKey = SettingsStore.settingKey
            val sdkSettingVid = SettingsStore.sdkSettingVid

            if (sdkSettingVid != null) {
                val host = checkResponse.recording?.writerHost
                val initRequest = InitRequest(settingKey, sdkSettingVid, host)
                val sid = lastSid ?: ""
                val queries = listOf(Query("lookup", "find"), Query("sid", sid))
                initData = Pair(initRequest, queries)
            }
        }

        return initData
    }

    /**
     * Does nothing when getInitData returns null, so neither an init call nor a fallback
     * happens.
     */
    fun startRecordingWithOrder(useCache: Boolean, recordOrder: String) {
        val initData = getInitData(useCache)
        if (initData != null) {
            restHandler.initRecording(
                initData.first, initData.second,
                ApiCallback(
                    object : ApiCallback.Listener<InitResponse> {
                        override fun onSuccess(initResponse: InitResponse) {
                            if (initResponse.rid != null && initResponse.sid != null) {
                                // The sid that was sent is read back from the query list so that
                                // applySid can compare it with the server's. A request sent with
                                // an empty sid therefore logs a difference once the server returns
                                // a non-empty one.
                                val query: Query? =
                                    initData.second.find { it.name == "sid" }
                                val lastSid = query?.value

                                applySid(useCache, recordOrder, initResponse, lastSid)
                            } else {
                                // A missing rid or sid counts as an init failure and is retried
                                // with the same record order.
                                fallbackInitWithOrder(useCache, recordOrder)
                            }
                        }

                        override fun onFailure() {
                            fallbackRecording(useCache)
                        }
                    })
            )
        }
    }

    /**
     * Order matters: the response is saved to the chosen store before startRecordingDefault,
     * because getInitData reads it back from that store through getCheckResponse. Properties are
     * sent first, using the settings saved just above.
     */
    private fun applySession(useCache: Boolean, checkResponse: CheckResponse) {
        SettingsStore.saveCheckResponse(checkResponse)

        VideoQualityConfig.update(checkResponse.options)

        RenderingModePolicy.enforcePowerRenderingMode(checkResponse.options.canSwitchRenderingMode)

        initSession()

        if (!useCache) {
            sessionHandler.saveCheckResponse(checkResponse)
        } else {
            cacheHandler.saveCheckResponse(checkResponse)
        }

        startRecordingDefault(useCache)
    }

    fun initSession() {
        // In effect this sends at most once: on success InitSessionCallback sets the identify-done
        // flag, and shouldSkipPropsRequest then returns true.
        if (shouldSkipPropsRequest()) {
            return
        }

        val propsRequest = PropsRequest(
            SettingsStore.sdkSettingVid!!,
            SettingsStore.sessionCustomUserId,
            SettingsStore.sessionCustomUserProps
        )

        restHandler.sendProps(propsRequest, ApiCallback(InitSessionCallback()))
    }

    /**
     * Like fallbackRecording, but the delayed restart keeps the failed init's record order instead
     * of "0".
     */
    private fun fallbackInitWithOrder(useCache: Boolean, recordOrder: String) {
        DebugLog.log(-1, TAG, "Init rest call failed and trying to fallback!")
        if (useCache) {
            cacheHandler.handleFailure()
        } else {
            if (sessionHandler.getCurrentSession() != null && !sessionHandler.isStopped()) {
                postDelayed(createFallbackRunnableFor(recordOrder))
            }
        }
    }

    private fun isSessionInvalid(currentSession: CachedSession?): Boolean {
        // Invalid unless a referrer update is forced and both the current session and its config
        // exist.
        return !SettingsStore.isReferrerUpdateForced || currentSession == null || currentSession.config == null
    }

    /**
     * Sends the referrer update only when it is forced. FallbackSessionCallback clears the forced
     * flag on success, so a failed update leaves it set for a later call.
     */
    fun fallbackInit() {
        val currentSession = sessionHandler.getCurrentSession()
        if (isSessionInvalid(currentSession)) {
            return
        }
        val request = buildUpdateRequest(currentSession!!)
        if (request != null) {
            restHandler.sendUpdate(request, ApiCallback(FallbackSessionCallback()))
        }
    }

    /**
     * Unlike applySession, this only stores the response: no quality or rendering settings, no
     * properties request and no init.
     */
    private fun storeSession(checkResponse: CheckResponse, useCache: Boolean) {
        SettingsStore.saveCheckResponse(checkResponse)

        if (!useCache) {
            sessionHandler.saveCheckResponse(checkResponse)
        } else {
            cacheHandler.saveCheckResponse(checkResponse)
        }
    }

    private fun applySid(
        useCache: Boolean,
        recordOrder: String,
        initResponse: InitResponse,
        lastSid: String?
    ) {
        // A sid mismatch is only logged; the new response is stored either way.
        if (lastSid != initResponse.sid) {
            DebugLog.log(
                1,
                TAG,
                "Server returned different SID: " + "lastSid=[" + (lastSid ?: "null")
                        + "] newSid=[" + initResponse.sid + ']'
            )
        }

        if (!useCache) {
            // Only the non-cache path updates the global init response, which getInitData
            // later falls back to when the session handler has no last sid.
            SettingsStore.initResponse = initResponse
            sessionHandler.saveInitResponse(initResponse, recordOrder)
        } else {
            cacheHandler.saveInitResponse(initResponse, recordOrder)
        }
    }

    private fun createFallbackRunnableFor(recordOrder: String): Runnable {
        return object : Runnable {
            override fun run() {
                if (sessionHandler.getCurrentSession() != null && !sessionHandler.isStopped()) {
                    sessionHandler.restartRecording(recordOrder)
                }
            }
        }
    }

    private fun buildUpdateRequest(currentSession: CachedSession): UpdateRequest? {
        val sessionId = currentSession.sessionId
        val vid = currentSession.config.vid

        // A null or empty session id or vid yields null, and fallbackInit then sends nothing.
        return if (sessionId.isNullOrEmpty() || vid.isNullOrEmpty()) {
            null
        } else {
            UpdateRequest(
                vid,
                sessionId,
                SettingsStore.referrerValue,
                SettingsStore.referrerSource
            )
        }
    }

    private fun postDelayed(runnable: Runnable) {
        // Handler() with no looper binds to the calling thread's looper, so this must be called on
        // a thread that has one.
        Handler().postDelayed(runnable, TIMEOUT_MS)
    }

    /**
     * A failure leaves the identify flags unset, so the next initSession call sends the properties
     * again.
     */
    class InitSessionCallback : ApiCallback.Listener<GeneralResponse> {
        override fun onSuccess(generalResponse: GeneralResponse) {
            SettingsStore.setIdentifyAlreadyDone(true)
            SettingsStore.setIdentifySent(true)
        }

        override fun onFailure() {
            // NO-OP
        }
    }

    class FallbackSessionCallback : ApiCallback.Listener<GeneralResponse> {
        override fun onSuccess(generalResponse: GeneralResponse) {
            // Clearing the flag makes isSessionInvalid true, so later fallbackInit calls send
            // nothing.
            SettingsStore.isReferrerUpdateForced = false
        }

        override fun onFailure() {
            // NO-OP
        }
    }

    companion object {
        private val TAG = SessionController::class.java.simpleName

        /**
         * Equals 4000 ms, the delay before a fallback restart runs.
         */
        private val TIMEOUT_MS = TimeUnit.SECONDS.toMillis(4)
    }
}
