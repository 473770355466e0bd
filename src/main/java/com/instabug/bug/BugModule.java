package com.instabug.bug;

import android.content.Context;

import com.instabug.bug.model.Bug;
import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;

/**
 * Holds the bug report being written.
 */
public final class BugModule {

    private static final BugModule instance = new BugModule();
    private volatile Bug bug;

    private BugModule() {
    }

    public static BugModule getInstance() {
        return instance;
    }

    /** Starts a new report; it captures the view hierarchy when that feature is on. */
    public void createBug(Context context) {
        bug = new Bug(InstabugCore.isFeatureEnabled(Feature.VIEW_HIERARCHY_V2));
    }

    public Bug getBug() {
        return bug;
    }
}
