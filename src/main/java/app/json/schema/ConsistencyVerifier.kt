package app.json.schema

import a.b.a.a.i.graphics.getStrings
import org.json.JSONObject

object ConsistencyVerifier {

    fun isConsistentWith(text: String?, consistencyList: List<ConsistencyRule>): Boolean {
        if (text == null || text.isEmpty()) {
            return true
        }

        val json = try {
            JSONObject(text)
        } catch (e: Exception) {
            return false
        }

        // Every rule that is not nullable needs its key in the object
        if (!consistencyList.none { !it.nullable && !(json.has(it.name))}) {
            return false
        }

        // Every key of the object has to be covered by a rule
        json.names()?.getStrings()?.all { key -> consistencyList.any { key == it.name } }?.let { return it }

        // An object without keys has no unknown keys
        return true
    }
}
