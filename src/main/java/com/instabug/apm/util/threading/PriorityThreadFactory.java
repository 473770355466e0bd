/*
 * Creates threads whose body first sets the Android thread priority given at construction and then
 * runs the submitted task. A failure to set the priority is logged, and the task still runs.
 */
package com.instabug.apm.util.threading;

import android.os.Process;

import com.instabug.apm.di.ApmServiceLocator;
import com.instabug.apm.logger.internal.InternalLogger;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    private InternalLogger logger = ApmServiceLocator.getApmLogger();
    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Called inside the new thread's body because setThreadPriority applies to the
                    // calling thread.
                    Process.setThreadPriority(priority);
                } catch (Throwable t) {
                    logger.e("New thread threw an exception" + t.getMessage());
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
