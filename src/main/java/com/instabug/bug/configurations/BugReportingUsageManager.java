/*
 * Keeps one process-wide usage-exceeded flag in static fields, persisted as a boolean in the
 * bug-reporting shared preferences. The first isUsageExceeded call loads it from preferences,
 * setUsageExceeded updates the cache and writes through with an asynchronous apply, and reload
 * forces a fresh read.
 */
package com.instabug.bug.configurations;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;
import com.instabug.library.internal.servicelocator.CoreServiceLocator;

/**
 * Holds the bug reporting usage exceeded flag, lazily loaded from shared preferences.
 */
public final class BugReportingUsageManager implements BugReportingUsageStore {

    private static volatile boolean usageExceeded;
    private static boolean loaded = false;

    public static final BugReportingUsageManager instance = new BugReportingUsageManager();

    private BugReportingUsageManager() {
    }


    private SharedPreferences.Editor createEditor() {
        SharedPreferences prefs = getPreferences();
        return prefs == null ? null : prefs.edit();
    }

    private SharedPreferences getPreferences() {
        Context appContext = Instabug.getApplicationContext();
        return appContext == null ? null : CoreServiceLocator.getInstabugSharedPreferences(
                appContext,
                "instabug_bug_reporting"
        );
    }

    private void loadState() {
        synchronized (this) {
            SharedPreferences prefs = getPreferences();
            // With no application context or preferences, the flag loads as false.
            boolean usageExceeded = prefs != null && prefs.getBoolean("bug_reporting_usage_exceeded", false);
            loaded = true;
            BugReportingUsageManager.usageExceeded = usageExceeded;
        }
    }

    @Override public void reload() {
        loadState();
    }

    @Override public void setUsageExceeded(boolean usageExceeded) {

        // The cache is updated and marked loaded even when preferences are unavailable, so in that
        // case the value lasts only for this process.
        BugReportingUsageManager.usageExceeded = usageExceeded;
        loaded = true;

        SharedPreferences.Editor editor = createEditor();
        if (editor != null) {
            editor.putBoolean("bug_reporting_usage_exceeded", usageExceeded).apply();
        }
    }

    @Override public boolean isUsageExceeded() {
        // Loads from preferences only once; after that the cached value is returned until reload
        // or setUsageExceeded changes it.
        if (!loaded) {
            loadState();
        }

        return BugReportingUsageManager.usageExceeded;

    }

}
