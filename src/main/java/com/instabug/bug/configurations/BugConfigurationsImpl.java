/*
 * A single shared BugConfigurations, created once and exposed as instance.
 */
package com.instabug.bug.configurations;

public final class BugConfigurationsImpl implements BugConfigurations {

    public static final BugConfigurationsImpl instance = new BugConfigurationsImpl();

    private BugConfigurationsImpl() {
    }
}
