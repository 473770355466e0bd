/*
 * Reads the device's currently available memory, in bytes, by filling a fresh
 * ActivityManager.MemoryInfo on each call and returning its availMem value.
 */
package com.instabug.library.instacapture.utility;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }
}
