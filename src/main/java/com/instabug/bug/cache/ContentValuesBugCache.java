/*
 * Clears the bug table in the SDK's shared database through DatabaseManager.
 */
package com.instabug.bug.cache;

import android.content.ContentValues;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.InstabugDbContract;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

/**
 * The bug reports in the SDK's database.
 */
public class ContentValuesBugCache implements BugCache<ContentValues> {

    @Override
    public void deleteAll() {
        SQLiteDatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
        // The finally closes the wrapper even when the delete throws.
        try {
            // A null where-clause and null arguments remove every row.
            db.delete(InstabugDbContract.BugEntry.TABLE_NAME, null, null);
        } finally {
            db.close();
        }
    }
}
