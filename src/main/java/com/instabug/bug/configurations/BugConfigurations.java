package com.instabug.bug.configurations;

/**
 * The bug-reporting configuration.
 */
public interface BugConfigurations {
}
