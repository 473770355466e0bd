package app.storage.util

/**
 * Keeps lists of state events, where only a change of value is worth a new entry.
 */
object ListUtils {

    /** A state event: the state's value and when it was taken. */
    interface TimedValue {
        var time: Long
        val value: Any?
    }

    /** Adds the event unless the list already ends with the same value. */
    @JvmStatic
    fun <T : TimedValue> addToListIfValueIsNotOnListEnd(list: MutableList<T>, event: T) {
        if (list.isEmpty() || list.last().value != event.value) list.add(event)
    }

    /**
     * A new list holding only the last event, now stamped with the given time; empty for an empty
     * list.
     */
    @JvmStatic
    fun <T : TimedValue> reinitializeListWithLastValueWithTime(list: List<T>, time: Long): ArrayList<T> {
        val newList = ArrayList<T>()
        list.lastOrNull()?.let {
            it.time = time
            newList.add(it)
        }
        return newList
    }
}
