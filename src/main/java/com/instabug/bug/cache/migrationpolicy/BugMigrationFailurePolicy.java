/*
 * Handles a failed migration of stored bugs to the encrypted database by deleting every bug in the
 * content-values cache, logging the failure with its cause, and reporting it as a non-fatal. The
 * cause is kept from construction, and the cache is fetched from the service locator at that time.
 */
package com.instabug.bug.cache.migrationpolicy;

import android.content.ContentValues;

import com.instabug.bug.cache.BugCache;
import com.instabug.bug.di.BugServiceLocator;
import com.instabug.library.diagnostics.nonfatals.NonFatals;
import com.instabug.library.internal.storage.cache.dbv2.migration.MigrationInterruptedException;
import com.instabug.library.util.InstabugSDKLogger;

public class BugMigrationFailurePolicy implements MigrationPolicy {

    private final Exception cause;
    private BugCache<ContentValues> bugCache;

    public BugMigrationFailurePolicy(Exception cause) {
        this.cause = cause;
        this.bugCache = BugServiceLocator.getContentValuesBugCache();
    }

    @Override
    public void handleFailure() {
        bugCache.deleteAll();
        InstabugSDKLogger.e("IBG-BR", "Failed to migrate bugs to encrypted DB, dropping them.", cause);
        // Only the cause's message is carried over, wrapped in a MigrationInterruptedException for
        // the report.
        NonFatals.reportNonFatal(new MigrationInterruptedException(cause.getMessage()), "Failed to migrate bugs to encrypted DB, dropping them.");
    }
}
