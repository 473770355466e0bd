/*
 * Holds one name-value query pair; the extra constructors turn Int, Long and Float values into
 * their toString text.
 */
package app.net.query

data class Query(val name: String, val value: String) {

    constructor(name: String, value: Int) : this(name, value.toString())

    constructor(name: String, value: Long) : this(name, value.toString())

    constructor(name: String, value: Float) : this(name, value.toString())
}
