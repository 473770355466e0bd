package com.instabug.library.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's on-disk logging settings: the level (0 is off), how many days log files are kept and
 * whether logs are still sent while the SDK is disabled.
 */
public class LoggingSettings {

    private int level;
    private int retentionDays = 7;
    private boolean sendLogsWhenDisabled;

    public int getLevel() {
        return level;
    }

    public int getRetentionDays() {
        return retentionDays;
    }

    public boolean shouldSendLogsWhenDisabled() {
        return sendLogsWhenDisabled;
    }

    public void fromJson(String json) throws JSONException {
        fromJsonObject(new JSONObject(json));
    }

    /** The level is required; the other keys keep their defaults when absent. */
    public void fromJsonObject(JSONObject json) throws JSONException {
        level = json.getInt("level");
        retentionDays = json.optInt("retention_days", retentionDays);
        sendLogsWhenDisabled = json.optBoolean("send_logs_when_disabled", sendLogsWhenDisabled);
    }
}
