/*
 * Hands out one shared InternalLogger, created on the first request.
 */
package com.instabug.apm.di;

import com.instabug.apm.logger.internal.InternalLogger;

public final class ApmServiceLocator {

    private static InternalLogger apmLogger;

    private ApmServiceLocator() {
    }

    /**
     * Synchronized so two threads making the first call can't each create a logger.
     */
    public static synchronized InternalLogger getApmLogger() {
        if (apmLogger == null) {
            apmLogger = new InternalLogger();
        }
        return apmLogger;
    }
}
