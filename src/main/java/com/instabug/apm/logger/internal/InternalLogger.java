package com.instabug.apm.logger.internal;

import com.instabug.library.util.InstabugSDKLogger;

/**
 * The performance-monitoring module's own log, written through the SDK's logger.
 */
public class InternalLogger {

    public void e(String message) {
        InstabugSDKLogger.e("IBG-APM", message);
    }
}
