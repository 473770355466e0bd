/*
 * Shared helpers for bug-reporting prompt options. They build a tree of PluginPromptOption entries
 * from report categories and run the steps taken when an option is picked: firing the SDK-invoked
 * callback, creating the bug and attaching a screenshot URI, and capturing a view hierarchy.
 * Building recurses: buildSubOptions starts from a report type's sub-categories, buildOptions
 * walks a list, and buildOption builds one entry and then its children with itself as parent.
 */
package com.instabug.bug.reportingpromptitems;

import android.app.Activity;
import android.net.Uri;

import com.instabug.bug.BugModule;
import com.instabug.bug.BugPlugin;
import com.instabug.bug.model.ReportCategory;
import com.instabug.bug.screenshot.viewhierarchy.ViewHierarchyCapturer;
import com.instabug.bug.settings.BugSettingsProvider;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.memory.MemoryUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BugPromptOptionsBase {

    static void invokeOnSdkInvokedCallback() {
        if (InstabugCore.getOnSdkInvokedCallback() != null) {
            InstabugCore.getOnSdkInvokedCallback().onSdkInvoked();
        }
    }

    /**
     * The bug is created before the screenshot path is set on BugModule's current bug. The path is
     * set only when a URI exists, screenshot attachments are enabled and a bug is present.
     */
    static void handleReportUri(Uri reportUri) {
        Plugin bugPlugin = InstabugCore.getXPlugin(BugPlugin.class);
        if (bugPlugin != null && bugPlugin.getAppContext() != null) {
            BugModule.getInstance().createBug(bugPlugin.getAppContext());
        }
        if (reportUri != null && BugSettingsProvider.getInstance().getAttachmentSettings().isScreenshotAttachmentEnabled()
                && BugModule.getInstance().getBug() != null) {
            BugModule.getInstance().getBug().setScreenshotPath(reportUri.getPath());
        }
    }

    static void captureScreenshotIfNeeded() {
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        if (activity == null) return;
        // Capture is skipped when there is no bug, when the bug does not ask for a view hierarchy,
        // or when the activity reports low memory.
        if (BugModule.getInstance().getBug() != null && BugModule.getInstance().getBug().shouldCaptureViewHierarchy()
                && !MemoryUtils.isLowMemory(activity)) {
            ViewHierarchyCapturer.capture(activity);
        }
    }

    protected PluginPromptOption buildOption(ReportCategory reportCategory, PluginPromptOption parent, String reportType, int index) {
        PluginPromptOption option = new PluginPromptOption();
        // The order is the entry's index among its siblings, starting at 0.
        option.setOrder(index);
        option.setTitle(reportCategory.getLabel());
        option.setDescription(reportCategory.getDescription());
        option.setInitialScreenshotRequired(true);
        option.setParent(parent);
        // Recursion ends at categories whose getSubs yields null or an empty list; either gives an
        // empty sub-option list.
        option.setSubOptions(buildOptions(reportCategory.getSubs(), option, reportType));
        return option;
    }

    protected ArrayList<PluginPromptOption> buildSubOptions(String reportType) {
        return buildOptions(ReportCategory.getSubReportCategories(reportType), null, reportType);
    }

    protected ArrayList<PluginPromptOption> buildOptions(List<ReportCategory> reportCategories, PluginPromptOption parent, String reportType) {
        ArrayList<PluginPromptOption> options = new ArrayList<>();

        // A null category list is treated as empty, so the result is an empty list, never null.
        for (int i = 0; i < (reportCategories != null ? reportCategories.size() : 0); i++) {
            options.add(buildOption(reportCategories.get(i), parent, reportType, i));
        }
        return options;
    }
}
