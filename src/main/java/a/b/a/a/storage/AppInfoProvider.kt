package a.b.a.a.storage

/**
 * Versions of the SDK and of the app that hosts it, and the user agent sent to the recording API.
 */
object AppInfoProvider {

    private const val SDK_VERSION = "1.0.0"

    fun sdkVersion() = SDK_VERSION

    val metadataUtil by lazy { Metadata() }

    class Metadata {
        val version: String = try {
            val context = AppContextHolder.getApplicationContext()
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        val userAgent: String = System.getProperty("http.agent") ?: "Android"
    }
}
