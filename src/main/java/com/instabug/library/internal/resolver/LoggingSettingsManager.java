/*
 * Holds the process-wide logging settings and starts log file cleanup when logging is switched
 * off. On first use it creates its listener and loads settings from the JSON string kept by
 * SettingsManager. updateSettings replaces the in-memory settings, persists or clears that JSON,
 * and reports the new level. A level of 0 queues a DataRetentionAction over the default
 * FileRetentionCollector on a worker thread.
 */
package com.instabug.library.internal.resolver;

import com.instabug.library.internal.dataretention.files.FileRetentionCollector;
import com.instabug.library.internal.orchestrator.ActionsOrchestrator;
import com.instabug.library.internal.orchestrator.DataRetentionAction;
import com.instabug.library.model.LoggingSettings;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingSettingsManager {

    private LoggingListener listener;

    /**
     * Volatile so readers on other threads, such as retention policies, see the latest assignment
     * without holding a lock.
     */
    private volatile LoggingSettings logSettings;

    private static LoggingSettingsManager instance;

    private LoggingSettingsManager() {
        //init listener
        initListener();
        //init settings
        loadSettings();
    }

    /**
     * Synchronized, so concurrent first calls create and load only one instance.
     */
    public static synchronized LoggingSettingsManager getInstance() {
        if (instance == null) {
            instance = new LoggingSettingsManager();
        }
        return instance;
    }

    private void loadSettings() {
        try {
            // Loads only when nothing is cached yet. A missing stored string leaves the settings
            // null. A parse failure is logged and also leaves them null.
            if (logSettings == null) {
                final String loggingFeatureSettings = SettingsManager.getInstance().getLoggingFeatureSettings();
                if (loggingFeatureSettings != null) {
                    final LoggingSettings logSettings = new LoggingSettings();
                    logSettings.fromJson(loggingFeatureSettings);
                    this.logSettings = logSettings;
                }
            }
        } catch (Exception e) {
            InstabugSDKLogger.e("IBG-Core", e.toString(), e);
        }
    }

    private void initListener() {
        listener = new LoggingListener() {
            @Override
            public void onLevelChanged(int newLevel) {
                //if resolved level is 0 "OFF"
                if (newLevel == 0) {
                    //logging is off, delete logs
                    final DataRetentionAction fileRetentionAction = new DataRetentionAction(
                            FileRetentionCollector.createDefault()
                    );
                    // The retention work runs on a worker thread through the orchestrator, so this
                    // callback returns without waiting for deletion.
                    ActionsOrchestrator.obtainOrchestrator()
                            .addWorkerThreadAction(fileRetentionAction)
                            .orchestrate();
                }
            }
        };
    }

    public void updateSettings(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            // A null payload resets to a fresh LoggingSettings, reports level 0 to trigger
            // cleanup, and clears the stored JSON so the next load finds nothing.
            this.logSettings = new LoggingSettings();
            notifyLevelChanged(0);
            SettingsManager.getInstance().setLoggingFeatureSettings(null);
            return;
        }
        // The new settings are assigned before the level is reported, so code reading
        // getLogSettings during the triggered cleanup sees the new level. A parse JSONException
        // propagates before anything is persisted.
        this.logSettings = parseSettings(jsonObject);
        SettingsManager.getInstance().setLoggingFeatureSettings(jsonObject.toString());
        if (this.logSettings != null) {
            notifyLevelChanged(this.logSettings.getLevel());
        }
    }

    private LoggingSettings parseSettings(JSONObject jsonObject) throws JSONException {
        final LoggingSettings logSettings = new LoggingSettings();
        logSettings.fromJsonObject(jsonObject);
        return logSettings;
    }

    private void notifyLevelChanged(int newLevel) {
        // Recreates the listener if it is missing, so reporting a level never needs the
        // constructor to have set it first.
        if (listener == null) {
            initListener();
        }
        listener.onLevelChanged(newLevel);
    }

    public LoggingSettings getLogSettings() {
        return logSettings;
    }

    interface LoggingListener {
        void onLevelChanged(int newLevel);
    }
}
