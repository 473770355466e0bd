/*
 * Hands the outcome of a recording API call to its listener on the main thread.
 */
package app.api

import android.os.Handler
import android.os.Looper

class ApiCallback<T>(private val listener: Listener<T>) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun success(result: T) {
        mainHandler.post { listener.onSuccess(result) }
    }

    fun failure() {
        mainHandler.post { listener.onFailure() }
    }

    interface Listener<T> {
        fun onSuccess(result: T)
        fun onFailure()
    }
}
