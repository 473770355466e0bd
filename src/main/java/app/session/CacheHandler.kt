package app.session

import a.b.a.a.storage.DebugLog
import app.api.model.CheckResponse
import app.api.model.InitResponse

/**
 * Keeps the recording API's answers for a session handled from the cache rather than recorded
 * live: its check answer and the init answer of each record, keyed by record index. A failed call
 * drops them, so the next attempt starts with a new check.
 */
class CacheHandler {

    private var checkResponse: CheckResponse? = null
    private val initResponses = HashMap<String, InitResponse>()

    @Synchronized
    fun getCheckResponse() = checkResponse

    @Synchronized
    fun getInitResponse(recordOrder: String) = initResponses[recordOrder]

    /** The sid of the lowest record that has one. */
    @Synchronized
    fun getSid() = initResponses.toSortedMap().values.firstNotNullOfOrNull { it.sid }

    @Synchronized
    fun saveCheckResponse(response: CheckResponse) {
        checkResponse = response
    }

    @Synchronized
    fun saveInitResponse(response: InitResponse, recordOrder: String) {
        initResponses[recordOrder] = response
    }

    @Synchronized
    fun handleFailure() {
        DebugLog.log(-1, "CacheHandler", "Recording API call failed: cached answers dropped")
        checkResponse = null
        initResponses.clear()
    }
}
