/*
 * Parses the feature's settings JSON into one enabled flag, which is false until a parse succeeds.
 */
package com.instabug.library.diagnostics.nonfatals.settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The non-fatals feature settings: whether non-fatals are reported.
 */
public class NonFatalsSettings {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void fromJson(String json) throws JSONException {
        fromJsonObject(new JSONObject(json));
    }

    public void fromJsonObject(JSONObject json) throws JSONException {
        // getBoolean throws JSONException when the key is missing or can't be read as a boolean,
        // and enabled then keeps its previous value.
        enabled = json.getBoolean("enabled");
    }
}
