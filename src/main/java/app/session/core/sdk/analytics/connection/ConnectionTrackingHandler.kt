/*
 * Registers this callback for the device's default network on the first start call. Every
 * onAvailable and onLost then adds one connection event to whichever session is current. Each
 * event holds the connection type read at that moment and the wall-clock time.
 */
package app.session.core.sdk.analytics.connection

import a.b.a.a.storage.AppContextHolder
import a.b.a.a.storage.ExceptionLogger
import a.b.a.a.storage.NetworkInfo
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.di.AppComponents
import app.recording.connection.events.ConnectionEvent

/**
 * Adds a connection event to the session each time the device's default network comes or goes.
 */
class ConnectionTrackingHandler : ConnectivityManager.NetworkCallback() {

    private var started = false

    @Synchronized
    fun start() {
        // Repeated start calls stop here, so the same callback is never registered twice.
        if (started) return
        try {
            val manager = AppContextHolder.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.registerDefaultNetworkCallback(this)
            // Set only after registration succeeds, so a start that threw can be tried again by a
            // later call.
            started = true
        } catch (e: Exception) {
            ExceptionLogger.log(-1, "Connection", e)
        }
    }

    override fun onAvailable(network: Network) = addEvent()

    override fun onLost(network: Network) = addEvent()

    /**
     * Both gain and loss record the type read now, not the network passed in, so a loss records
     * what the device has left.
     */
    private fun addEvent() {
        AppComponents.sessionHandler().getCurrentSession()
            .addNetworkEvent(ConnectionEvent(NetworkInfo.getConnectionType(), System.currentTimeMillis()))
    }
}
