/*
 * Holds a request with a string body and a caller-chosen content type, which defaults to 0 unlike
 * Request's fixed 1, created only through the factory.
 */
package app.net.request

import app.net.query.Header
import app.net.query.Query

class BodyRequest private constructor(
    url: String,
    val body: String,
    contentType: Int = 0,
    queries: List<Query>? = null,
    headers: List<Header>? = null,
    hasUrlSuffix: Boolean
) : BaseRequest(url, contentType, queries, headers, hasUrlSuffix) {

    companion object RequestFactory {

        /**
         * Passes hasUrlSuffix as false; omitted queries and headers stay null.
         */
        fun create(
            url: String,
            body: String,
            contentType: Int = 0,
            queries: List<Query>? = null,
            headers: List<Header>? = null
        ) = BodyRequest(url, body, contentType, queries, headers, false)

        /**
         * Same as create, but the url argument is a suffix and hasUrlSuffix is true.
         */
        fun createWithUrlSuffix(
            urlSuffix: String,
            body: String,
            contentType: Int = 0,
            queries: List<Query>? = null,
            headers: List<Header>? = null
        ) = BodyRequest(urlSuffix, body, contentType, queries, headers, true)
    }
}
