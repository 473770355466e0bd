package app.session.core.sdk.di

import app.session.core.sdk.config.BetaConfig

/**
 * Where the recording API is. The base URL is the system property recording.api.url, by default a
 * server on this machine's loopback; the beta environment serves the same API under its own path.
 */
object AppConfig {

    private const val API_URL_PROPERTY = "recording.api.url"
    private const val DEFAULT_API_URL = "http://127.0.0.1:8321/"

    var environment: BetaConfig? = null

    fun baseUrl(): String {
        val url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL).let { if (it.endsWith("/")) it else "$it/" }
        return environment?.let { "${url}beta/v${it.version}/" } ?: url
    }
}
