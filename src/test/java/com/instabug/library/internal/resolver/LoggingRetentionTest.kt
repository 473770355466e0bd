/*
 * Exercises log-file retention and the logging and non-fatals settings managers once the SDK is
 * built. Retention is driven two ways. Running a DataRetentionAction directly deletes log files
 * older than retention_days. Setting level 0 starts a purge on a background worker, which the test
 * can only poll for. Settings updates are checked through the cached object, the logs retention
 * policy's max age and the JSON that SettingsManager keeps.
 */
package com.instabug.library.internal.resolver

import android.app.Application
import com.instabug.InstabugTestSdk
import com.instabug.library.internal.dataretention.core.RetentionPolicy
import com.instabug.library.internal.dataretention.files.FileRetentionCollector
import com.instabug.library.internal.orchestrator.DataRetentionAction
import com.instabug.library.settings.SettingsManager
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggingRetentionTest {

    @Test
    fun expiredLogsAreDeletedAndLoggingOffPurgesTheRest() {
        val logs = File(InstabugTestSdk.build().filesDir, "instabug/logs").apply { mkdirs() }
        val now = System.currentTimeMillis()
        val old = File(logs, "old.txt").apply { writeText("old") }
        old.setLastModified(now - TimeUnit.DAYS.toMillis(3))
        val recent = File(logs, "recent.txt").apply { writeText("recent") }
        recent.setLastModified(now - TimeUnit.HOURS.toMillis(12))

        // With retention_days 2, the 3-day-old file is past the limit and the 12-hour-old one is
        // not.
        LoggingSettingsManager.getInstance().updateSettings(JSONObject("""{"level":2,"retention_days":2}"""))
        DataRetentionAction(FileRetentionCollector.createDefault()).run()
        assertFalse(old.exists())
        assertTrue(recent.exists())

        // level 0 turns logging off: the orchestrator's worker purges every log file
        LoggingSettingsManager.getInstance().updateSettings(JSONObject("""{"level":0}"""))
        val deadline = System.currentTimeMillis() + 10_000
        // The purge runs off the test thread, so the file is polled every 20 ms for up to 10 s
        // before asserting.
        while (recent.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(recent.exists())
    }

    @Test
    fun settingsAreCachedStoredAndCleared() {
        InstabugTestSdk.build()
        val logging = LoggingSettingsManager.getInstance()
        logging.updateSettings(JSONObject("""{"level":2,"retention_days":3}"""))
        assertEquals(TimeUnit.DAYS.toMillis(3), RetentionPolicy.LOGS.maxAge)
        assertEquals(3, JSONObject(SettingsManager.getInstance().loggingFeatureSettings).getInt("retention_days"))
        // A null update clears the stored JSON and leaves level 0.
        logging.updateSettings(null)
        assertNull(SettingsManager.getInstance().loggingFeatureSettings)
        assertEquals(0, logging.logSettings.level)

        val nonFatals = NonFatalsSettingsManager.getInstance()
        nonFatals.updateSettings(JSONObject("""{"enabled":false}"""))
        assertFalse(nonFatals.settings.isEnabled)
        // A non-boolean enabled value makes updateSettings throw, and the later valid update shows
        // the manager still accepts settings afterwards.
        assertThrows(JSONException::class.java) { nonFatals.updateSettings(JSONObject("""{"enabled":"maybe"}""")) }
        nonFatals.updateSettings(JSONObject("""{"enabled":true}"""))
        assertTrue(nonFatals.settings.isEnabled)
    }
}
