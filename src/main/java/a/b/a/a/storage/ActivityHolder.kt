package a.b.a.a.storage

import android.app.Activity

/**
 * Finds the activity the app shows, from the activity records the process's ActivityThread keeps.
 */
internal object ActivityHolder {

    /** The activity that is shown: resumed (not paused) and not finishing; null when there is none. */
    fun current(): Activity? = try {
        val thread = Reflector.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", Any::class.java)
        val records = (Reflector.readField("mActivities", thread) as Map<*, *>).values.filterNotNull()
        records.filter { Reflector.readField("paused", it) == false }
            .mapNotNull { Reflector.readField("activity", it) as Activity? }.firstOrNull { !it.isFinishing }
    } catch (e: Exception) {
        null
    }
}
