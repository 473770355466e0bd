/*
 * Contract for reading, setting and reloading the bug reporting usage-exceeded flag.
 */
package com.instabug.bug.configurations;

public interface BugReportingUsageStore {

    void reload();
    void setUsageExceeded(boolean usageExceeded);
    boolean isUsageExceeded();
}
