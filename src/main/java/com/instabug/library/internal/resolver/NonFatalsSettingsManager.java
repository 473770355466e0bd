package com.instabug.library.internal.resolver;

import android.content.SharedPreferences;

import com.instabug.library.Instabug;
import com.instabug.library.diagnostics.nonfatals.settings.NonFatalsSettings;
import com.instabug.library.internal.servicelocator.CoreServiceLocator;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to cache and return the resolved settings for non-fatals.
 */
public class NonFatalsSettingsManager {

    private volatile NonFatalsSettings settings;
    private static NonFatalsSettingsManager instance;

    public static synchronized NonFatalsSettingsManager getInstance() {
        if (instance == null) {
            instance = new NonFatalsSettingsManager();
        }
        return instance;
    }

    /**
     * Parse settings json and cache it in memory + shared preference.
     *
     * @param settingsJson the cached json in the SDK.
     * @throws JSONException if json not well-formatted.
     */
    public void updateSettings(JSONObject settingsJson) throws JSONException {
        // A null JSON clears the in-memory settings but leaves the stored JSON in place, so
        // getSettings can bring it back.
        if (settingsJson == null) {
            settings = null;
            return;
        }
        // The JSON is parsed before it is stored, so malformed JSON throws and nothing is stored.
        settings = parseSettings(settingsJson);
        preferences().edit().putString("non_fatals_feature_settings", settingsJson.toString()).apply();
    }

    // The served 9.x SettingsManager keeps no non-fatals settings: they go to the SDK's preferences.
    private static SharedPreferences preferences() {
        return CoreServiceLocator.getInstabugSharedPreferences(Instabug.getApplicationContext(),
                SettingsManager.INSTABUG_SHARED_PREF_NAME);
    }

    /**
     * Parse settings json.
     *
     * @param settings the cached json in the SDK.
     * @throws JSONException if json not well-formatted.
     */
    private NonFatalsSettings parseSettings(JSONObject settings) throws JSONException {
        final NonFatalsSettings mySettings = new NonFatalsSettings();
        mySettings.fromJsonObject(settings);
        return mySettings;
    }

    /**
     * Gets the settings from memory or shared preference.
     *
     * @return a pojo object representing the parsed settings as
     * sent from BE.
     */
    public NonFatalsSettings getSettings() {
        try {
            // Stored JSON is parsed again on every call and overrides the cached value; if parsing
            // fails, the last cached value is returned.
            String nonFatalsFeatureSettings = preferences().getString("non_fatals_feature_settings", null);
            if (nonFatalsFeatureSettings != null) {
                final NonFatalsSettings mySettings = new NonFatalsSettings();
                mySettings.fromJson(nonFatalsFeatureSettings);
                settings = mySettings;
            }
        } catch (Exception e) {
            InstabugSDKLogger.e("IBG-Core",
                    "Something went wrong while getting NonFatals settings", e);
        }
        return settings;
    }
}
