/*
 * Names one JSON key and whether an object may omit it.
 */
package app.json.schema

data class ConsistencyRule(val name: String, val nullable: Boolean) {

    override fun toString() = "JsonName(name=$name, nullable=$nullable)"
}
