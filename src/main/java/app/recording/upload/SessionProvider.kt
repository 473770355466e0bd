/*
 * Gives subclasses read access to check and init responses, choosing per call between the cache
 * handler and the session handler by the useCache flag. Both handlers come from AppComponents
 * lazily on first use and are then reused.
 */
package app.recording.upload

import app.api.model.CheckResponse
import app.api.model.InitResponse
import app.di.AppComponents
import app.session.CacheHandler
import app.session.SessionHandler

abstract class SessionProvider {

    val sessionHandler: SessionHandler by lazy {
        AppComponents.sessionHandler()
    }

    val cacheHandler: CacheHandler by lazy {
        AppComponents.provideCacheHandler()
    }

    fun getCheckResponse(useCache: Boolean): CheckResponse? {
        return if (useCache) {
            cacheHandler.getCheckResponse()
        } else {
            sessionHandler.getCheckResponse()
        }
    }

    /**
     * With useCache, sessionName is ignored and the cache's single check response is returned;
     * otherwise the named memory-cached session's config is read.
     */
    fun getCheckResponseForSession(useCache: Boolean, sessionName: String): CheckResponse? {
        return if (useCache) {
            cacheHandler.getCheckResponse()
        } else {
            sessionHandler.getMemoryCachedSession(sessionName).config
        }
    }

    fun getInitResponse(useCache: Boolean, recordingOrder: String): InitResponse? {
        return if (useCache) {
            cacheHandler.getInitResponse(recordingOrder)
        } else {
            sessionHandler.getInitResponse(recordingOrder)
        }
    }

    /**
     * The cache path ignores sessionName; otherwise the init response is read from the named
     * memory-cached session.
     */
    fun getInitResponseForSession(
        useCache: Boolean,
        recordingOrder: String,
        sessionName: String
    ): InitResponse? {
        return if (useCache) {
            cacheHandler.getInitResponse(recordingOrder)
        } else {
            sessionHandler.getMemoryCachedSession(sessionName).getInitResponse(recordingOrder)
        }
    }
}
