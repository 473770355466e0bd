/*
 * Hands out the bug-reporting caches, store and configuration objects. The two caches and the
 * store are created on first request and reused afterwards, while configurations and the usage
 * store come from their classes' static instances.
 */
package com.instabug.bug.di;

import android.content.ContentValues;

import com.instabug.bug.cache.BugCache;
import com.instabug.bug.cache.BugStore;
import com.instabug.bug.cache.ContentValuesBugCache;
import com.instabug.bug.cache.IbgContentValuesBugCache;
import com.instabug.bug.configurations.BugConfigurations;
import com.instabug.bug.configurations.BugConfigurationsImpl;
import com.instabug.bug.configurations.BugReportingUsageManager;
import com.instabug.bug.configurations.BugReportingUsageStore;
import com.instabug.library.internal.storage.cache.dbv2.IBGContentValues;

public class BugServiceLocator {

    /**
     * Each field stays null until its getter is first called; from then on the getter returns that
     * same object.
     */
    private static BugCache<IBGContentValues> ibgBugCache;
    private static BugCache<ContentValues> contentValuesBugCache;
    private static BugStore bugStore;

    public static BugCache<IBGContentValues> getIbgBugCache(){
        if (ibgBugCache == null) {
            ibgBugCache = new IbgContentValuesBugCache();
        }
        return ibgBugCache;
    }

    public static BugStore getBugStore(){
        if (bugStore == null) {
            bugStore = new BugStore();
        }
        return bugStore;
    }

    public static BugCache<ContentValues> getContentValuesBugCache(){
        if (contentValuesBugCache == null) {
            contentValuesBugCache = new ContentValuesBugCache();
        }
        return contentValuesBugCache;
    }

    /**
     * Returns the shared static instance directly; unlike the caches, nothing is created here.
     */
    public static BugConfigurations getBugConfigurations(){
        return BugConfigurationsImpl.instance;
    }

    public static BugReportingUsageStore getBugReportingUsageStore(){
        return BugReportingUsageManager.instance;
    }

}
