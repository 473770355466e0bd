/*
 * Turns an activity's window view tree into nested JSON and stores the text on the bug that
 * BugModule holds at the time. capture starts at the decor view, and describe then recurses
 * depth-first. Each node carries its class name and a frame array, and a view group also gets a
 * children array in child order.
 */
package com.instabug.bug.screenshot.viewhierarchy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.instabug.bug.BugModule;
import com.instabug.bug.model.Bug;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attaches the activity's view tree (class and frame of each view) to the current bug, as JSON.
 */
public final class ViewHierarchyCapturer {

    private ViewHierarchyCapturer() {
    }

    public static void capture(Activity activity) {
        Bug bug = BugModule.getInstance().getBug();
        // Without a report in progress there is nothing to attach the tree to, so it is not
        // walked.
        if (bug == null) {
            return;
        }
        try {
            bug.setViewHierarchy(describe(activity.getWindow().getDecorView()).toString());
        } catch (JSONException e) {
            // On failure the bug keeps whatever view hierarchy it had before.
            InstabugSDKLogger.e("IBG-BR", "Could not capture the view hierarchy", e);
        }
    }

    private static JSONObject describe(View view) throws JSONException {
        // The frame is [left, top, width, height], with left and top relative to the parent view.
        JSONObject node = new JSONObject().put("class", view.getClass().getName()).put("frame",
                new JSONArray().put(view.getLeft()).put(view.getTop()).put(view.getWidth()).put(view.getHeight()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            JSONArray children = new JSONArray();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.put(describe(group.getChildAt(i)));
            }
            node.put("children", children);
        }
        return node;
    }
}
