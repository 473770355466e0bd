/*
 * Describes the device and the app for a check request.
 */
package app.api.model

import a.b.a.a.storage.AppInfoProvider
import android.os.Build
import app.json.schema.JsonConvertible
import org.json.JSONObject

class UserMetadata : JsonConvertible {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("deviceModel", Build.MODEL)
        put("osVersion", Build.VERSION.RELEASE)
        put("sdkVersion", AppInfoProvider.sdkVersion())
        put("appVersion", AppInfoProvider.metadataUtil.version)
    }
}
