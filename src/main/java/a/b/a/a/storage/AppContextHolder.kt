/*
 * Keeps the process's Application, fetched once when the object is first used, and finds the
 * Activity behind a context. getApplicationContext relies on that fetch having worked, while
 * findActivity uses no shared state and walks a context's wrapper chain.
 */
package a.b.a.a.storage

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import java.lang.ref.WeakReference

internal object AppContextHolder {

    private val tag = "c"

    private var application: Application? = null

    init {
        // Any exception from the reflective call leaves application null, which is logged below
        // rather than thrown.
        application = try {
            Reflector.invokeStaticMethod(
                    "android.app.ActivityThread",
                    "currentApplication",
                    Application::class.java
            )
        }
        catch (e: Exception) {
            null
        }

        if (application == null) {
            DebugLog.error(-1, tag, "Cannot obtain application context!")
        }
        else {
            DebugLog.info(-1, tag, "Application context obtained")
        }
    }


    /**
     * Throws NullPointerException if init could not obtain the Application.
     */
    @JvmStatic
    fun getApplicationContext(): Context = application!!.applicationContext


    @JvmStatic
    fun findActivity(context: Context): Activity? {
        var currentContext: Context? = context
        while (currentContext != null) {
            if (currentContext is Activity) {
                return currentContext
            }

            // Try to obtain Activity from DecorContext
            try {
                // Any failure here, such as a missing class, an unreadable field or a failed cast,
                // is swallowed, and the walk goes on.
                if (currentContext.javaClass == Class.forName("com.android.internal.policy.DecorContext")) {
                    val weakActivityRef = Reflector.readField("mActivityContext", currentContext) as WeakReference<*>
                    val activityFromRef = weakActivityRef.get()
                    if (activityFromRef != null && activityFromRef is Activity) {
                        return activityFromRef
                    }
                }
            }
            catch (ignored: Exception) {
            }

            // An Application is itself a ContextWrapper, so it ends the walk here, as does any
            // non-wrapper context, giving null.
            if (currentContext is ContextWrapper && currentContext !is Application) {
                currentContext = currentContext.baseContext
            } else {
                break
            }
        }
        return null
    }
}
