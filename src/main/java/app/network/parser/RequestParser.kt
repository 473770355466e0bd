package app.network.parser

/**
 * What a network interceptor reads from one HTTP exchange.
 */
interface RequestParser {
    fun url(): String
    fun method(): String
    fun statusCode(): Int
}
