/*
 * Wraps a file as a body part whose size is the file's byte length, with no text.
 */
package app.net.query.body

import java.io.File

class FileBody(name: String, val body: File) : Body(name) {

    /**
     * Reports the file's own name, not the name argument, which is only passed on to Body.
     */
    override fun getName(): String = body.name

    override fun getSize(): Long {
        return body.length()
    }

    override fun getFile(): File {
        return body
    }

    override fun getText(): String? = null

    override fun isFile(): Boolean = true

    override fun isText(): Boolean = false
}
