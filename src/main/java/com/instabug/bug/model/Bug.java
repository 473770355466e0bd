/*
 * Holds one bug report's state: a view-hierarchy capture flag fixed at construction, and a
 * screenshot path and view hierarchy text that stay null until set.
 */
package com.instabug.bug.model;

/**
 * The bug report being written.
 */
public class Bug {

    private final boolean captureViewHierarchy;
    private String screenshotPath;
    /**
     * JSON text written by ViewHierarchyCapturer.
     */
    private String viewHierarchy;

    public Bug(boolean captureViewHierarchy) {
        this.captureViewHierarchy = captureViewHierarchy;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public boolean shouldCaptureViewHierarchy() {
        return captureViewHierarchy;
    }

    public void setViewHierarchy(String viewHierarchy) {
        this.viewHierarchy = viewHierarchy;
    }
}
