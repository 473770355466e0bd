package com.smartlook.sdk.smartlook

/**
 * Receives each message the SDK logs.
 */
interface LogListener {
    fun onLog(tag: String, message: String)
}
