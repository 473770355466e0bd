/*
 * Reads the active network's capabilities from the system ConnectivityManager and names the first
 * matching transport; null capabilities, as with no active network, or any exception while asking
 * give "offline".
 */
package a.b.a.a.storage

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The kind of network the device is connected through.
 */
object NetworkInfo {

    /** "wifi", "cellular", "ethernet", "other", or "offline" without a network. */
    @JvmStatic
    fun getConnectionType(): String = try {
        val manager = AppContextHolder.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        when {
            capabilities == null -> "offline"
            // Transports are tested in this order, so a network that reports both Wi-Fi and
            // cellular counts as "wifi".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    } catch (e: Exception) {
        "offline"
    }
}
