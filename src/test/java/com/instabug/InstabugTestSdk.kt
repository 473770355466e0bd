package com.instabug

import android.app.Application
import com.instabug.library.Instabug
import org.robolectric.RuntimeEnvironment

/** Starts the served SDK for the test's application, as the app does. */
object InstabugTestSdk {
    fun build(): Application {
        val app = RuntimeEnvironment.getApplication()
        Instabug.Builder(app, "test-token").build()
        return app
    }
}
