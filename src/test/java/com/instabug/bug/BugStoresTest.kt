/*
 * Checks two bug-reporting stores against their backing storage once the SDK is built for the test
 * application. One test writes the usage-exceeded flag through the store and reads it straight
 * from the preferences file. It then changes the file behind the store's back to show that reload
 * picks the change up. The other test puts one row in the bugs table, closes the database and runs
 * the migration failure policy, then reopens the database and finds the table empty.
 */
package com.instabug.bug

import android.app.Application
import android.content.ContentValues
import com.instabug.InstabugTestSdk
import com.instabug.bug.cache.migrationpolicy.BugMigrationFailurePolicy
import com.instabug.bug.di.BugServiceLocator
import com.instabug.library.internal.storage.cache.db.DatabaseManager
import com.instabug.library.internal.storage.cache.db.InstabugDbContract.BugEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BugStoresTest {

    @Test
    fun usageExceededIsStoredAndReloaded() {
        val app = InstabugTestSdk.build()
        val store = BugServiceLocator.getBugReportingUsageStore()
        store.setUsageExceeded(true)
        assertTrue(store.isUsageExceeded)
        val prefs = app.getSharedPreferences("instabug_bug_reporting", 0)
        assertTrue(prefs.getBoolean("bug_reporting_usage_exceeded", false))
        // commit writes synchronously, so the new value is in the file before reload reads it.
        prefs.edit().putBoolean("bug_reporting_usage_exceeded", false).commit()
        store.reload()
        assertFalse(store.isUsageExceeded)
    }

    @Test
    fun failedMigrationDropsTheStoredBugs() {
        InstabugTestSdk.build()
        val db = DatabaseManager.getInstance().openDatabase()
        db.insert(BugEntry.TABLE_NAME, null, ContentValues().apply { put(BugEntry.COLUMN_ID, "1") })
        assertEquals(1, db.queryNumEntries(BugEntry.TABLE_NAME))
        db.close()
        BugMigrationFailurePolicy(IllegalStateException("migration stopped")).handleFailure()
        val after = DatabaseManager.getInstance().openDatabase()
        assertEquals(0, after.queryNumEntries(BugEntry.TABLE_NAME))
        after.close()
    }
}
