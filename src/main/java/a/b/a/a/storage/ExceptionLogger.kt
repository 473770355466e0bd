package a.b.a.a.storage

import android.util.Log
import java.io.File
import java.util.Locale

/**
 * Logs caught exceptions and file lists through DebugLog, under the caller's aspect.
 */
object ExceptionLogger {

    @JvmStatic
    fun logException(aspect: Int, tag: String, e: Exception) =
        DebugLog.logError(aspect, tag, Log.getStackTraceString(e))

    @JvmStatic
    fun log(aspect: Int, tag: String, e: Exception) =
        DebugLog.log(aspect, tag, "${e.javaClass.simpleName}: ${e.message}")

    /**
     * format holds one %s, filled with the file names and sizes.
     */
    fun logFiles(aspect: Int, tag: String, files: List<File>, format: String) =
        DebugLog.logDebug(aspect, tag, String.format(format, files.joinToString { "${it.name} (${formatSize(it.length())})" }))

    /** Byte count with a binary unit, e.g. 1536 gives "1.5 KB". */
    fun formatSize(size: Long): String {
        if (size < 1024) return "$size B"
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.lastIndex) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit])
    }

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")
}
