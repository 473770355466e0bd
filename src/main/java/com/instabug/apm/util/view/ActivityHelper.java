/*
 * Tells whether an activity is one of the SDK's own screens by checking whether it is an instance
 * of _InstabugActivity.
 */
package com.instabug.apm.util.view;

import android.app.Activity;

import com.instabug.library._InstabugActivity;

public class ActivityHelper {

    public static boolean isInstabugActivity(Activity activity) {
        return activity instanceof _InstabugActivity;
    }
}
