/*
 * Common request fields: url, a numeric content type, optional query and header lists, and a
 * suffix flag.
 */
package app.net.request

import app.net.query.Header
import app.net.query.Query

abstract class BaseRequest(
    val url: String,
    val contentType: Int = 0,
    val queries: List<Query>? = null,
    val headers: List<Header>? = null,
    val hasUrlSuffix: Boolean
)
