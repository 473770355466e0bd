package a.b.a.a.storage

import android.util.Log
import com.smartlook.sdk.smartlook.LogListener

/**
 * The SDK's log. The first argument of each call is the aspect a message belongs to: aspect 0 is
 * meant for the app's developer and always logged, other aspects only once enabled through
 * setDebugAspects. A set LogListener receives every message that is logged.
 */
object DebugLog {

    @Volatile
    private var aspects: Set<Int> = emptySet()

    @Volatile
    private var logListener: LogListener? = null

    fun setDebugAspects(debugAspects: List<Int>) {
        aspects = debugAspects.toSet()
    }

    fun setLogListener(listener: LogListener?) {
        logListener = listener
    }

    @JvmStatic
    fun log(aspect: Int, tag: String, message: String) = write(Log.DEBUG, aspect, tag, message)

    @JvmStatic
    fun logDebug(aspect: Int, tag: String, message: String) = write(Log.DEBUG, aspect, tag, message)

    @JvmStatic
    fun logVerbose(aspect: Int, tag: String, message: String) = write(Log.VERBOSE, aspect, tag, message)

    @JvmStatic
    fun info(aspect: Int, tag: String, message: String) = write(Log.INFO, aspect, tag, message)

    @JvmStatic
    fun logInfo(aspect: Int, tag: String, message: String) = write(Log.INFO, aspect, tag, message)

    @JvmStatic
    fun logTimed(aspect: Int, tag: String, message: String) =
        write(Log.INFO, aspect, tag, "${System.currentTimeMillis()} $message")

    @JvmStatic
    fun e(aspect: Int, tag: String, message: String) = write(Log.ERROR, aspect, tag, message)

    @JvmStatic
    fun error(aspect: Int, tag: String, message: String) = write(Log.ERROR, aspect, tag, message)

    @JvmStatic
    fun logError(aspect: Int, tag: String, message: String) = write(Log.ERROR, aspect, tag, message)

    private fun write(priority: Int, aspect: Int, tag: String, message: String) {
        if (aspect != 0 && aspect !in aspects) return
        Log.println(priority, tag, message)
        logListener?.onLog(tag, message)
    }
}
