package a.b.a.a.storage

import android.app.Activity

/**
 * Finds the activity the app shows, from the activity records the process's ActivityThread keeps.
 */
internal object ActivityHolder {

    /** The first activity that is not paused, else the last one launched; null when none is known. */
    fun current(): Activity? = try {
        val thread = Reflector.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", Any::class.java)
        val records = (Reflector.readField("mActivities", thread) as Map<*, *>).values.filterNotNull()
        val record = records.firstOrNull { Reflector.readField("paused", it) == false } ?: records.lastOrNull()
        record?.let { Reflector.readField("activity", it) as Activity? }
    } catch (e: Exception) {
        null
    }
}
