/*
 * One part of a multipart request: partName is its form field, getName the file name it carries.
 */
package app.net.query.body

import java.io.File

abstract class Body(val partName: String) {

    abstract fun getName(): String?

    abstract fun getSize(): Long

    abstract fun getFile(): File?

    abstract fun getText(): String?

    abstract fun isFile(): Boolean

    abstract fun isText(): Boolean
}
