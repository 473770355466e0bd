/*
 * Holds one HTTP request header.
 */
package app.net.query

data class Header(val name: String, val value: String)
