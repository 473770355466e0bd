/*
 * Holds a request made of body parts, always with content type 1. The private constructor means
 * instances come only from the factory.
 */
package app.net.request

import app.net.query.Header
import app.net.query.Query
import app.net.query.body.Body

class Request private constructor(
    url: String,
    val parts: List<Body>,
    queries: List<Query>? = null,
    headers: List<Header>? = null,
    hasUrlSuffix: Boolean
) : BaseRequest(url, 1, queries, headers, hasUrlSuffix) {

    companion object RequestFactory {

        /**
         * Passes hasUrlSuffix as false; omitted queries and headers stay null.
         */
        fun create(
            url: String,
            parts: List<Body>,
            queries: List<Query>? = null,
            headers: List<Header>? = null
        ): Request = Request(url, parts, queries, headers, false)

        /**
         * Stores the suffix in the same url field with hasUrlSuffix true, so readers must check
         * the flag to know how url is meant.
         */
        fun createWithUrlSuffix(
            urlSuffix: String,
            parts: List<Body>,
            queries: List<Query>? = null,
            headers: List<Header>? = null
        ): Request = Request(urlSuffix, parts, queries, headers, true)
    }
}
