/*
 * Declares queries about the device's current state, each taking the Context or Activity it needs
 * to answer.
 */
package com.instabug.apm.util.device;

import android.app.Activity;
import android.content.Context;

public interface DeviceInfoProvider {

    int getBatteryLevel(Context context);

    String getOrientation(Activity activity);

    boolean isEmulator();

    int getRefreshRate(Context context);

    /** Null where the platform can't tell. */
    Boolean isPowerSaveEnabled(Context context);
}
