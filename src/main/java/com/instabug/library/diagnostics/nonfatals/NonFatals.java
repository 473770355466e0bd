// Stand-in for the SDK's non-fatal reporter, whose backend can't be had here: it writes the report to the SDK's log.
package com.instabug.library.diagnostics.nonfatals;

import com.instabug.library.diagnostics.nonfatals.settings.NonFatalsSettings;
import com.instabug.library.internal.resolver.NonFatalsSettingsManager;
import com.instabug.library.util.InstabugSDKLogger;

public final class NonFatals {

    private NonFatals() {
    }

    /** Reported unless the non-fatals settings turn reporting off. */
    public static void reportNonFatal(Throwable throwable, String message) {
        NonFatalsSettings settings = NonFatalsSettingsManager.getInstance().getSettings();
        if (settings == null || settings.isEnabled()) {
            InstabugSDKLogger.e("IBG-Core", "Non-fatal: " + message, throwable);
        }
    }
}
