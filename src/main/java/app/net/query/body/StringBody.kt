/*
 * Wraps a string as a text body part with no name and no file.
 */
package app.net.query.body

import java.io.File

class StringBody(name: String, val body: String) : Body(name) {

    override fun getName(): String? = null

    override fun getSize(): Long {
        // Counts UTF-16 chars of the string, which can differ from its encoded byte count.
        return body.length.toLong()
    }

    override fun getFile(): File? = null

    override fun getText(): String = body

    override fun isFile(): Boolean = false

    override fun isText(): Boolean = true
}
