/*
 * Reads device state for APM: battery level through the shared device-state helper, screen
 * orientation from an activity's configuration, a guess from build properties at whether the
 * device is an emulator, the default display's refresh rate, and power-save mode. Each method
 * reads the current value on every call and keeps no state of its own.
 */
package com.instabug.apm.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import com.instabug.library.util.DeviceStateProvider;

public class DefaultDeviceInfoProvider implements DeviceInfoProvider {

    @Override
    public int getBatteryLevel(Context context) {
        return DeviceStateProvider.getBatteryLevel(context);
    }

    @Override
    public String getOrientation(Activity activity) {
        // Any orientation other than landscape, including undefined or square, is reported as
        // portrait.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? "landscape" : "portrait";
    }

    // Heuristic check based on build properties commonly reported by emulators
    @Override
    public boolean isEmulator() {
        // Returns true as soon as any one property matches; the brand and device prefixes count
        // only when both match.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.BOARD.equals("QC_Reference_Phone") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                Build.MANUFACTURER.contains("unknown") ||
                Build.HOST.startsWith("Build") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    @Override
    public int getRefreshRate(Context context) {
        Display display;
        // API 17 and later fetch the default display through DisplayManager, while older versions
        // use WindowManager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        } else {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }

        // The float rate is truncated, so 59.94 becomes 59; a missing display falls back to 60.
        return display != null ? (int) display.getRefreshRate() : 60;
    }

    @Override
    public Boolean isPowerSaveEnabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A missing PowerManager on API 21 and later yields false rather than null.
            return powerManager != null && powerManager.isPowerSaveMode();
        }

        // Below API 21, null, not false, marks that power-save state could not be read, which the
        // boxed Boolean return type allows.
        return null;
    }
}
