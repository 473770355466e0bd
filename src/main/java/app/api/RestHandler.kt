/*
 * Talks HTTP to the recording API. Each call runs on the handler's own thread; a 2xx answer whose
 * JSON parses goes to the callback's success, anything else to its failure. Requests with a URL
 * suffix are sent to AppConfig's base URL; JSON bodies go as application/json, body parts as
 * multipart/form-data.
 */
package app.api

import a.b.a.a.storage.DebugLog
import a.b.a.a.storage.ExceptionLogger
import app.api.model.CheckRequest
import app.api.model.CheckResponse
import app.api.model.GeneralResponse
import app.api.model.InitRequest
import app.api.model.InitResponse
import app.api.model.PropsRequest
import app.api.model.UpdateRequest
import app.json.schema.JsonConvertible
import app.json.schema.JsonDeserializer
import app.net.query.Query
import app.net.request.BaseRequest
import app.net.request.BodyRequest
import app.net.request.Request
import app.session.core.sdk.di.AppConfig
import org.json.JSONObject
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors

class RestHandler {

    /**
     * Every send is queued on this one thread, so requests run one at a time in submit order and a
     * slow call delays the rest; as a daemon it does not hold the process open.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "recording-api").apply { isDaemon = true } }

    fun checkRecording(request: CheckRequest, callback: ApiCallback<CheckResponse>) =
        post("check", request, null, CheckResponse, callback)

    fun initRecording(request: InitRequest, queries: List<Query>, callback: ApiCallback<InitResponse>) =
        post("init", request, queries, InitResponse, callback)

    fun sendProps(request: PropsRequest, callback: ApiCallback<GeneralResponse>) =
        post("props", request, null, GeneralResponse, callback)

    fun sendUpdate(request: UpdateRequest, callback: ApiCallback<GeneralResponse>) =
        post("update", request, null, GeneralResponse, callback)

    private fun <T> post(
        path: String,
        body: JsonConvertible,
        queries: List<Query>?,
        parser: JsonDeserializer<T>,
        callback: ApiCallback<T>
    ) = send(BodyRequest.createWithUrlSuffix(path, body.toJson().toString(), queries = queries), parser, callback)

    fun <T> send(request: BaseRequest, parser: JsonDeserializer<T>, callback: ApiCallback<T>) {
        executor.execute {
            val result = try {
                // A null from execute, meaning a non-2xx status, skips parsing; body text that is
                // not a JSON object makes the JSONObject constructor throw.
                execute(request)?.let { parser.fromJson(JSONObject(it)) }
            } catch (e: Exception) {
                // Aspect -1 is printed only after DebugLog.setDebugAspects enables it, so failures
                // are silent by default.
                ExceptionLogger.log(-1, TAG, e)
                null
            }
            if (result != null) callback.success(result) else callback.failure()
        }
    }

    /** The answer's body for a 2xx status, else null. */
    private fun execute(request: BaseRequest): String? {
        val url = buildUrl(request)
        DebugLog.log(-1, TAG, "POST $url")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            // Headers are set before the Content-Type below, and setRequestProperty replaces an
            // earlier value, so a Content-Type header on the request is overridden.
            request.headers?.forEach { connection.setRequestProperty(it.name, it.value) }
            when (request) {
                is BodyRequest -> {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(request.body.toByteArray()) }
                }
                is Request -> writeParts(connection, request)
            }
            // Reading the status completes the request; a timeout or connection error thrown here
            // or above reaches send's catch.
            val status = connection.responseCode
            DebugLog.log(-1, TAG, "POST $url -> $status")
            // An error body is never read; a 2xx with an empty body yields "", which fails to
            // parse as JSON and so counts as failure.
            return if (status in 200..299) connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) } else null
        } finally {
            connection.disconnect()
        }
    }

    private fun buildUrl(request: BaseRequest): String {
        // The suffix is appended to the base URL with no separator added, e.g. suffix "check" goes
        // right after the base's last character.
        val url = if (request.hasUrlSuffix) AppConfig.baseUrl() + request.url else request.url
        val queries = request.queries ?: return url
        // Names and values are form-encoded, a space becoming "+"; url "u?a=1" with query b=2
        // gives "u?a=1&b=2", and an empty list still adds a bare separator.
        return url + (if ("?" in url) "&" else "?") +
            queries.joinToString("&") { "${encode(it.name)}=${encode(it.value)}" }
    }

    private fun writeParts(connection: HttpURLConnection, request: Request) {
        val boundary = UUID.randomUUID().toString()
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        // Chunked mode with 0 uses the default chunk size, so file parts are streamed rather than
        // buffered whole to learn the length.
        connection.setChunkedStreamingMode(0)
        DataOutputStream(connection.outputStream).use { out ->
            for (part in request.parts) {
                out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"${part.partName}\"")
                part.getName()?.let { out.writeBytes("; filename=\"$it\"") }
                out.writeBytes("\r\nContent-Type: ${if (part.isFile()) "application/octet-stream" else "text/plain; charset=utf-8"}\r\n\r\n")
                // A part reporting isFile must return a file and any other part text, else !!
                // throws and send reports failure.
                if (part.isFile()) part.getFile()!!.inputStream().use { it.copyTo(out) } else out.write(part.getText()!!.toByteArray())
                out.writeBytes("\r\n")
            }
            out.writeBytes("--$boundary--\r\n")
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        private const val TAG = "RestHandler"
        // Applied to connecting and to each read separately, so a whole call can take longer than
        // 15 seconds.
        private const val TIMEOUT_MILLIS = 15_000
    }
}
