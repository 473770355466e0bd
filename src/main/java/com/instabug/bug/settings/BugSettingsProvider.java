/*
 * Gives one process-wide provider whose single AttachmentSettings object is shared by every
 * caller, so a change made through it is seen everywhere.
 */
package com.instabug.bug.settings;

public final class BugSettingsProvider {

    private static final BugSettingsProvider instance = new BugSettingsProvider();
    private final AttachmentSettings attachmentSettings = new AttachmentSettings();

    private BugSettingsProvider() {
    }

    public static BugSettingsProvider getInstance() {
        return instance;
    }

    public AttachmentSettings getAttachmentSettings() {
        return attachmentSettings;
    }

    /** The attachment types a report may carry. */
    public static class AttachmentSettings extends AttachmentsTypesParams {

        /**
         * Screenshots count as enabled when either the initial screenshot or extra screenshots are
         * allowed.
         */
        public boolean isScreenshotAttachmentEnabled() {
            return isShouldTakesInitialScreenshot() || isAllowTakeExtraScreenshot();
        }
    }
}
