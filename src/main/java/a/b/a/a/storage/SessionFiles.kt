/*
 * Maps each recording session to a fixed folder layout under the app's private files directory,
 * and handles reading, writing, deleting and measuring those files. Every path getter ends in
 * getPathFile, which joins the sessions root, the session key, a category folder and caller parts,
 * and can create the folder that will hold the result. On top of that layout it checks stored
 * settings and session files against each other once, and frees disk space by deleting the oldest
 * session. Folder size for that check is cached in SettingsStore by FolderSizeCalculator and
 * refreshed on a background thread.
 */
package a.b.a.a.storage

import android.graphics.Bitmap
import android.os.StatFs
import a.b.a.a.i.graphics.getJsonObjects
import app.capture.core.ViewRootRenderers.VideoFrame
import app.di.AppComponents
import app.events.model.CustomEvent
import app.json.schema.ConsistencyRule
import app.json.schema.ConsistencyVerifier
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.recorder.sdk.core.data.serialization.JsonCodec
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

@Suppress("UnusedPrivateProperty", "MagicNumber", "UnusedPrivateClass")
internal object SessionFiles {

    private const val TAG = "f"
    private val separator = File.separator
    /**
     * Read once when the object is first used, so an application context must already be available
     * by then.
     */
    private val rootPath = AppContextHolder.getApplicationContext().filesDir.toString()
    /**
     * Created on the first call to tryToFreeSpaceForWrite and reused after that, so later calls
     * share its cached task and executor.
     */
    private var sizeCalculator: FolderSizeCalculator? = null
    val sessionsRootPath = "$rootPath${separator}sessions"

    /**
     * Accepts only directories; clearFolder uses it to delete subfolders while leaving loose files
     * in place.
     */
    private val FolderFilter = FileFilter { it.isDirectory }

    /**
     * Passed to walk() so that only regular files add their length to a folder's size.
     */
    private val FilesOnlyFilter: (File) -> Boolean = { it.isFile }

    /**
     * Sorts in ascending order of modification time, so the oldest entry comes first.
     */
    private class FolderComparator : Comparator<File> {
        override fun compare(first: File, second: File): Int =
            first.lastModified().compareTo(second.lastModified())
    }

    /**
     * For example, key "abc" and index 3 give sessions/abc/video_images/3/config.txt under the
     * files directory.
     */
    fun getConfigFile(createFolderIfMissing: Boolean, sessionKey: String, index: Int): File =
        getVideoImagesFile(false, createFolderIfMissing, sessionKey, index.toString(), "config.txt")

    @JvmStatic
    fun getConfigRawFile(createFolderIfMissing: Boolean, sessionKey: String, index: Int): File =
        getVideoImagesFile(false, createFolderIfMissing, sessionKey, index.toString(), "config_raw.txt")

    @JvmStatic
    fun getConfigDurationFileForIndex(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        index: Int
    ): File =
        getConfigDurationFile(createFolderIfMissing, sessionKey, index.toString())

    @JvmStatic
    fun getConfigDurationFile(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        sessionIndex: String
    ): File =
        getVideoImagesFile(
            false,
            createFolderIfMissing,
            sessionKey,
            sessionIndex,
            "config_duration.txt"
        )

    @JvmStatic
    fun getSessionRecordVideoFile(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        index: String
    ) = getVideoImagesFile(
        false,
        createFolderIfMissing,
        sessionKey,
        index,
        "session_record.mp4"
    )

    /**
     * Lands in session_setting/<index>/ rather than video_images, unlike the other per-index
     * config files.
     */
    @JvmStatic
    fun getSessionRecordingInfoFile(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        index: String
    ): File =
        getSessionSettingFile(
            includeTrailingSeparator = false,
            createFolderIfMissing = createFolderIfMissing,
            sessionKey = sessionKey,
            index,
            "session_recording_info.txt"
        )

    @JvmStatic
    fun getAnalyticsFile(
        includeTrailingSeparator: Boolean,
        createFolderIfMissing: Boolean,
        sessionKey: String,
        vararg args: String
    ): File =
        getPathFile(
            includeTrailingSeparator,
            createFolderIfMissing,
            sessionKey,
            "analytics",
            args
        )

    @JvmStatic
    fun getSessionSettingFile(
        includeTrailingSeparator: Boolean,
        createFolderIfMissing: Boolean,
        sessionKey: String,
        vararg args: String
    ): File =
        getPathFile(
            includeTrailingSeparator,
            createFolderIfMissing,
            sessionKey,
            "session_setting",
            args
        )

    @JvmStatic
    fun getSessionInitInfoFile(
        createFolderIfMissing: Boolean,
        sessionKey: String
    ): File =
        getSessionSettingFile(
            includeTrailingSeparator = false,
            createFolderIfMissing = createFolderIfMissing,
            sessionKey = sessionKey,
            "session_init_info.txt"
        )

    fun getSessionDirectory(
        includeTrailingSeparator: Boolean,
        createFolderIfMissing: Boolean,
        sessionKey: String,
        vararg args: String
    ) =
        getPathFile(
            includeTrailingSeparator,
            createFolderIfMissing,
            sessionKey,
            "session",
            args
        )

    @JvmStatic
    fun getRecordSessionFileForIndex(createFolderIfMissing: Boolean, sessionKey: String, index: Int) =
        getRecordSessionFile(createFolderIfMissing, sessionKey, index.toString())

    fun getRecordSessionFile(createFolderIfMissing: Boolean, sessionKey: String, index: String) =
        getSessionDirectory(false, createFolderIfMissing, sessionKey, index, "session.txt")

    fun getRecordAnalyticsDataFile(createFolderIfMissing: Boolean, sessionKey: String, index: Int) =
        getRecordAnalyticsDataFileForRecord(createFolderIfMissing, sessionKey, index.toString())

    /**
     * The folder is built with a trailing separator, so when createFolderIfMissing is true,
     * sessions/<key>/session/analytics/<index>/ itself is created before its entries are counted.
     */
    fun getRecordAnalyticsDataFileForRecord(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        recordIndex: String
    ): File {
        val file = getSessionFile(
            true,
            createFolderIfMissing,
            sessionKey,
            recordIndex
        )
        // The name comes from the current entry count: a folder that already holds two entries
        // gives "2_analytics_data".
        return File(file, "${countFiles(file)}_analytics_data")
    }

    /**
     * Both "session" and "analytics" are passed ahead of the caller parts; flattenStrings later
     * merges them with the vararg array into a single list of path parts.
     */
    @JvmStatic
    fun getSessionFile(
        includeTrailingSeparator: Boolean,
        createFolderIfMissing: Boolean,
        sessionKey: String,
        vararg args: String
    ) =
        getPathFile(
            includeTrailingSeparator,
            createFolderIfMissing,
            sessionKey,
            "session",
            "analytics",
            args
        )

    fun getSessionAnalyticsDataFileForIndex(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        index: Int
    ): File =
        getSessionAnalyticsDataFile(createFolderIfMissing, sessionKey, index.toString())

    fun getSessionAnalyticsDataFile(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        sessionIndex: String
    ): File {
        val file: File = getAnalyticsFile(true, createFolderIfMissing, sessionKey, sessionIndex)
        // Uses the same count-based naming as the record variant, but in the analytics/<index>/
        // folder.
        return File(file, "${countFiles(file)}_analytics_data")
    }

    @JvmStatic
    fun getSessionRecordVideoFileForIndex(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        index: Int
    ): File =
        getSessionRecordVideoFile(
            createFolderIfMissing,
            sessionKey,
            index.toString()
        )

    // Number of entries in the folder, used to name the next analytics data file
    private fun countFiles(file: File): Long = file.listFiles()?.size?.toLong() ?: 0L

    @JvmStatic
    fun getVideoImagesFile(
        includeTrailingSeparator: Boolean,
        createFolderIfMissing: Boolean,
        sessionKey: String,
        vararg args: String
    ): File =
        getPathFile(
            includeTrailingSeparator,
            createFolderIfMissing,
            sessionKey,
            "video_images",
            args
        )

    fun getVideoImageFile(
        createFolderIfMissing: Boolean,
        sessionKey: String,
        recordIndex: Int,
        index: Int
    ): File =
        getVideoImagesFile(
            false,
            createFolderIfMissing,
            sessionKey,
            recordIndex.toString(),
            "$index.jpg"
        )

    /**
     * Adds no category folder; the vararg array itself goes in as one argument and is flattened in
     * buildPath.
     */
    @JvmStatic
    fun getSessionPathFile(
        includeTrailingSeparator: Boolean,
        createIfMissing: Boolean,
        sessionKey: String,
        vararg args: String
    ): File =
        getPathFile(
            includeTrailingSeparator,
            createIfMissing,
            sessionKey,
            args
        )

    /**
     * Arguments may be Strings or String arrays; any other type is silently dropped by
     * flattenStrings.
     */
    fun getPathFile(
        includeTrailingSeparator: Boolean,
        ensureIfNeeded: Boolean,
        vararg args: Any
    ): File =
        buildPath(
            includeTrailingSeparator,
            args.asList()
        ).run {
            // Folder creation happens only when asked for; the returned File is built the same way
            // either way.
            if (ensureIfNeeded) ensureFolderExists(includeTrailingSeparator, this)
            File(this)
        }

    fun buildPath(
        includeTrailingSeparator: Boolean,
        args: List<Any>
    ): String =
        StringBuilder(sessionsRootPath).apply {
            // For example, ["abc", "analytics", ["2"]] becomes sessionsRootPath/abc/analytics/2.
            args.flattenStrings().forEach {
                append(separator).append(it)
            }
            // A trailing separator marks the path as a folder, and ensureFolderExists relies on
            // that mark.
            if (includeTrailingSeparator) {
                append(separator)
            }
        }.toString()

    /**
     * For a folder path, which already ends in a separator, the path is kept; for a file path, the
     * last part is cut off so that only its parent folder is created.
     */
    private fun ensureTrailingSeparator(addLast: Boolean, path: String): String =
        if (addLast) path else "${path.substringBeforeLast(separator)}$separator"

    private fun ensureFolderExists(addLast: Boolean, path: String) {
        try {
            ensureTrailingSeparator(addLast, path).run {
                File(this)
            }.run {
                // mkdirs also creates any missing parent folders; a failure here is caught and
                // only logged, so the caller still gets its File.
                if (!exists()) mkdirs()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(-1, TAG, e)
        }
    }

    // Strings are taken as they are, arrays contribute their string elements
    private fun List<Any>.flattenStrings(): Array<String> {
        val list = ArrayList<String>()
        this.forEach {
            when (it) {
                is String -> list.add(it)
                is Array<*> -> it.forEach { item -> if (item is String) list.add(item) }
            }
        }
        return list.toTypedArray()
    }

    fun getTotalMemory(): Long =
        StatFs(rootPath).let { statFs ->
            (StatFsCompat.getBlockCount(statFs) * StatFsCompat.getBlockSize(statFs)).also {
                DebugLog.logInfo(
                    -1,
                    "Memory",
                    "Total memory [${ExceptionLogger.formatSize(it)}]"
                )
            }
        }

    fun getFreeMemory(): Long =
        StatFs(rootPath).let { statFs ->
            (StatFsCompat.getAvailableBlocks(statFs) * StatFsCompat.getBlockSize(statFs)).also {
                DebugLog.logInfo(
                    -1,
                    "Memory",
                    "Free memory [${ExceptionLogger.formatSize(it)}]"
                )
            }
        }

    /**
     * Deletes every entry under the sessions root, files and folders alike, but keeps the root
     * folder itself.
     */
    private fun clearAllSessions() = deleteFiles(File(sessionsRootPath).listFiles())

    fun checkConsistency() {
        // Once the check has been recorded as done, every later call returns here.
        if (!SettingsStore.needsConsistencyCheck) {
            DebugLog.logDebug(
                9,
                "Consistency",
                "SDK files and preferences consistency already checked."
            )
            return
        }
        // Both settings and files are dropped when either the stored flag says they disagree or
        // the first session's frame config fails validation.
        if (SettingsStore.isConsistent && isFirstSessionValid()) {
            DebugLog.logDebug(
                9,
                "Consistency",
                "SDK files and preferences are consistent."
            )
        } else {
            DebugLog.logInfo(
                9,
                "Consistency",
                "SDK files and preferences are inconsistent -> removing all"
            )
            SettingsStore.clearAll()
            clearAllSessions()
        }
        // Recorded in both branches, so the check runs only once, whatever its outcome.
        SettingsStore.setConsistencyChecked()
    }

    private fun isFirstSessionValid(): Boolean {
        // listFiles gives no guaranteed order, so "first" means first in the listing, not the
        // oldest or newest session.
        val files = File(sessionsRootPath).listFiles()
        // No sessions, or a missing root, counts as valid.
        return if (!files.isNullOrEmpty()) isSessionValid(files[0]) else true
    }

    private fun isSessionValid(file: File): Boolean {
        val videoImagesFolder = File(file, "video_images")
        val files = videoImagesFolder.listFiles()
        // A session without recorded frame folders counts as valid.
        if (files.isNullOrEmpty()) return true
        val configRawFile = File(files[0], "config_raw.txt")
        // config_raw.txt holds an array of frames: each frame is checked against the frame fields.
        return configRawFile.readContent()?.let { content ->
            runCatching {
                // Unparseable JSON gives false through runCatching, while a missing or unreadable
                // config file gives true through the elvis.
                JSONArray(content).getJsonObjects().all { ConsistencyVerifier.isConsistentWith(it.toString(), VideoFrame.fields) }
            }.getOrDefault(false)
        } ?: true
    }

    @Throws(IOException::class)
    fun Bitmap.saveAsJpeg(quality: Int, file: File) =
        file.outputStream().run {
            // quality is passed straight to Bitmap.compress, which accepts 0 to 100.
            compress(Bitmap.CompressFormat.JPEG, quality, this)
            flush()
            close()
        }

    fun deleteFiles(files: Array<File>?) {
        try {
            // Each entry is removed with deleteFile, which catches its own exceptions, so one
            // failed entry does not stop the rest; a null array does nothing.
            files?.forEach {
                deleteFile(it)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(-1, TAG, e)
        }
    }

    @JvmStatic
    fun deleteFile(file: File) {
        try {
            if (file.exists()) {
                // Removes a folder together with everything inside it.
                file.deleteRecursively()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(-1, TAG, e)
        }
    }

    @JvmStatic
    @Suppress("NestedBlockDepth")
    fun tryToFreeSpaceForWrite(): Boolean {
        // The calculator is created lazily and kept in sizeCalculator, so its cached task and
        // executor are reused across calls.
        val calculator = sizeCalculator ?: FolderSizeCalculator(sessionsRootPath).also {
            sizeCalculator = it
        }
        val sizeOfFolder = calculator.getFolderSize()
        val freeMemory = getFreeMemory()
        // The limit is 20% of free space, and Double.toInt caps values above Int.MAX_VALUE; with
        // 1,000,000,000 bytes free, maxSize is 200,000,000.
        val maxSize = (freeMemory * 0.2).toInt()
        // && binds tighter than ||: if the folder is within min(200,000,000, maxSize) bytes and at
        // least 50,000,000 bytes are free, no deletion happens. Otherwise the result is whether
        // one old session was removed. With 400,000,000 free, the limit is 80,000,000.
        val success = sizeOfFolder <= 200_000_000.coerceAtMost(maxSize) &&
            freeMemory >= 50_000_000 || freeOldestSession()
        DebugLog.logDebug(
            -1,
            TAG,
            "tryToFreeSpaceForWrite success=[$success]"
        )
        return success
    }

    private fun freeOldestSession(): Boolean =
        try {
            // Only the oldest top-level entry is considered; if listFiles returns null, the
            // exception is caught and the result is false.
            File(sessionsRootPath).listFiles().sortedWith(FolderComparator()).firstOrNull()?.let {
                // The session currently in use is never deleted, even when it is the oldest.
                if (AppComponents.sessionHandler().getSessionName() != it.name) {
                    deleteFile(it)
                    true
                } else {
                    false
                }
            } ?: false
        } catch (e: Exception) {
            false
        }

    @JvmStatic
    fun File.fileExists() =
        try {
            DebugLog.logDebug(
                -1,
                TAG,
                "Check if file exists: file=[${this.name} (${this.path})] exists=[${this.exists()}]"
            )
            exists()
        } catch (e: Exception) {
            ExceptionLogger.logException(-1, TAG, e)
            false
        }

    @JvmStatic
    fun File.isFolderWorthHandling(): Boolean {
        var worthHandling = false
        try {
            // True only for an existing folder with at least one entry; a plain file lists as null
            // and gives false.
            if (exists() && listFiles()?.isNotEmpty() == true) {
                worthHandling = true
            }
            DebugLog.logDebug(
                -1,
                TAG,
                "Check if folder is worth handling: folder=[$path] worthHandling=[$worthHandling]"
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(-1, TAG, e)
        }
        return worthHandling
    }

    @JvmStatic
    fun File.readContent(): String? {
        DebugLog.logDebug(
            -1,
            TAG,
            "Reading file from path=[$path]"
        )
        val content =
            try {
                // A missing file gives null without any logging; a read error is logged and also
                // gives null.
                if (exists()) readText() else null
            } catch (e: Exception) {
                ExceptionLogger.logException(-1, TAG, e)
                null
            }
        DebugLog.logVerbose(
            -1,
            TAG,
            "Content read:\n${content ?: "null"}"
        )
        return content
    }

    private fun File.writeContent(content: String) {
        DebugLog.logDebug(-1, TAG, "Writing file to path=[$path]")
        DebugLog.logVerbose(-1, TAG, "Content to write:\n$content")
        try {
            // createNewFile does nothing if the file already exists, and writeText then replaces
            // its content; the parent folder must exist already.
            createNewFile()
            writeText(content)
        } catch (e: IOException) {
            DebugLog.logError(-1, TAG, "writeContentToFile: $path FAILED")
        }
    }

    @JvmStatic
    fun <T> readObjectFromCache(cacheFile: File, desiredClass: Class<T>): Any? =
        cacheFile.readContent()?.let {
            DebugLog.logDebug(
                -1,
                "Cache",
                "Load object from cache: desiredClass=[${desiredClass.simpleName}] filePath=[${cacheFile.path}]"
            )
            DebugLog.logVerbose(
                -1,
                "Cache",
                "Cached object content:\n$it"
            )
            try {
                JsonCodec.fromJson(it, desiredClass)
            } catch (e: Exception) {
                ExceptionLogger.logException(-1, TAG, e)
                null
            }
        }

    @JvmStatic
    fun loadAnalyticsEvents(folder: File): ArrayList<CustomEvent> {
        DebugLog.logDebug(-1, "Cache", "Load analytics events from folder=[${folder.path}]")
        val events = ArrayList<CustomEvent>()
        try {
            // Each file must hold a JSON array of events; the first failure ends the loop, and the
            // events collected so far are still returned.
            folder.listFiles()?.forEach {
                it.readContent()?.let { content ->
                    events.addAll(CustomEvent.fromJsonArray(JSONArray(content)))
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(-1, "Cache", e)
        }
        return events
    }

    fun saveAnalyticsEvents(cacheFile: File, events: ArrayList<CustomEvent>) {
        DebugLog.logDebug(-1, "Cache", "Save analytics events to cache: path=[${cacheFile.path}]")
        // The whole list is written as one JSON document, replacing anything already in the file.
        cacheFile.writeContent(JsonCodec.toJson(events))
    }

    @JvmStatic
    fun clearFolder(folder: File) = deleteFiles(folder.listFiles(FolderFilter))

    @JvmStatic
    fun writeJsonToFile(json: JSONObject, file: File) =
        file.writeContent(json.toString())

    @JvmStatic
    fun writeTextToFile(text: String, file: File) =
        file.writeContent(text)

    /**
     * The calculator is itself a File for the measured folder, so calculateFolderSize can walk
     * this instance directly.
     */
    class FolderSizeCalculator(folderPath: String) : File(folderPath) {

        companion object {
            /**
             * A cached size older than 30,000 ms is stale; for example, a timestamp taken 40
             * seconds ago forces a fresh synchronous walk.
             */
            private val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30)
        }

        private val refreshTask = createRefreshTask()
        // Background refreshes of the cached size run on these threads.
        private val executor = Executors.newFixedThreadPool(2)
        private var calculation: Future<*>? = null

        fun getFolderSize(): Long {
            var shouldCalculateNow = false
            val folderSize = try {
                // If reading the cached value throws, the size is computed right away instead.
                SettingsStore.folderSize
            } catch (e: Exception) {
                shouldCalculateNow = true
                null
            }
            // A fresh cached size is returned right away and refreshed in the background
            return if (!shouldCalculateNow && !isStale(folderSize)) {
                // Any unfinished refresh is interrupted before a new one is queued, so each call
                // leaves at most one pending refresh from this calculator.
                cancelPendingTask()
                folderSize.also {
                    // The caller gets the cached value, which may be up to 30 seconds old, while
                    // the refresh stores a newer one for the next call.
                    calculation = executor.submit(refreshTask)
                }?.size?.also {
                    DebugLog.logVerbose(
                        -1,
                        TAG,
                        "[Fast] SDK folder size loaded from cache: ${ExceptionLogger.formatSize(it)}"
                    )
                } ?: calculateAndStore()
            } else {
                // On a stale or unreadable cache, the caller waits for a full walk of the folder.
                cancelPendingTask()
                calculateAndStore()
            }
        }

        private fun isStale(folderSize: FolderSize?) =
            folderSize == null || System.currentTimeMillis() - folderSize.timestamp > TIMEOUT_MILLIS

        private fun cancelPendingTask() {
            // Passing true interrupts the refresh if it is running; a task that has already
            // finished is unaffected.
            calculation?.cancel(true)
            calculation = null
        }

        private fun calculateFolderSize(folder: File?): Long = folder?.run {
            var size = 0L
            try {
                if (exists()) {
                    // walk() goes through the folder and all of its subfolders, and only regular
                    // files add their byte length.
                    walk().filter(FilesOnlyFilter).forEach {
                        size += it.length()
                    }
                }
            } catch (e: Exception) {
                // On an error, the partial sum reached so far is returned, not zero.
                ExceptionLogger.logException(-1, TAG, e)
            }
            size
        } ?: 0L

        private fun calculateAndStore(): Long =
            calculateFolderSize(this@FolderSizeCalculator).also {
                // The new value gets the current time as its timestamp, so the next 30 seconds of
                // calls can use the fast path.
                SettingsStore.folderSize = FolderSize(it)
                DebugLog.logVerbose(
                    -1,
                    TAG,
                    "[Slow] SDK folder size calculated: ${ExceptionLogger.formatSize(it)}"
                )
            }

        private fun createRefreshTask(): Runnable =
            Runnable {
                SettingsStore.folderSize = FolderSize(
                    calculateFolderSize(this@FolderSizeCalculator)
                )
            }
    }

    /**
     * Stored in SettingsStore as JSON holding the size in bytes and the time in milliseconds when
     * it was measured.
     */
    data class FolderSize(
        var size: Long,
        var timestamp: Long = System.currentTimeMillis()
    ) : JsonConvertible {

        companion object : JsonDeserializer<FolderSize> {

            /**
             * Declares both fields as consistency rules for this type.
             */
            val FIELDS = listOf(
                ConsistencyRule("size", false),
                ConsistencyRule("timestamp", false)
            )

            /**
             * getLong throws if either key is missing or is not a number.
             */
            override fun fromJson(json: JSONObject) =
                FolderSize(
                    json.getLong("size"),
                    json.getLong("timestamp")
                )
        }

        /**
         * Writes the same two keys that fromJson reads, so a stored value can be read back
         * unchanged.
         */
        override fun toJson(): JSONObject =
            JSONObject().apply {
                put("size", size)
                put("timestamp", timestamp)
            }
    }
}
