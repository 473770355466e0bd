/*
 * Builds random identifiers: a standard UUID string, or tokens drawn one character at a time from
 * a fixed alphabet with SecureRandom, where every token method passes its own alphabet and length
 * to generateRandom.
 */
package a.b.a.a.storage

import java.security.SecureRandom
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * Random-string generators.
 */
object IdGenerator {

    /**
     * 18-char uppercase alphanumeric token.
     */
    @JvmStatic
    fun randomShortToken(): String = randomAlphanumeric(18)

    /** Standard random UUID. */
    fun randomUuid(): String = UUID.randomUUID().toString()

    /** 10-char token from the base64url alphabet. */
    fun randomUrlToken(): String =
        generateRandom("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_abcdefghijklmnopqrstuvwxyz", 10)

    @JvmStatic
    fun randomAlphanumeric(length: Int): String {
        return generateRandom("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890", length)
    }

    private fun generateRandom(alphabet: String, length: Int): String {
        val sb = StringBuilder()
        val rnd = SecureRandom()
        while (sb.length < length) {
            // nextFloat lies in [0, 1), so the product truncates to 0..alphabet.length-1; with 36
            // characters, 0.5 gives index 18.
            val index = (rnd.nextFloat() * alphabet.length).toInt()
            sb.append(alphabet[index])
        }
        return sb.toString()
    }
}
