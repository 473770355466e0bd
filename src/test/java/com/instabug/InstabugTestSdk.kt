package com.instabug

import android.app.Application
import com.instabug.library.Instabug
import org.robolectric.RuntimeEnvironment

/** Starts the served SDK for the test's application, as the app does. */
object InstabugTestSdk {
    fun build(): Application {
        // The SDK asks its backend for features on start: a closed port on this machine answers.
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "9")
        }
        val app = RuntimeEnvironment.getApplication()
        Instabug.Builder(app, "test-token").build()
        return app
    }
}
