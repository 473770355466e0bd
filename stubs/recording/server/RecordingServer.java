// Stand-in for the session-recording API server: a small HTTP server on loopback that answers check, init, props, update and uploads, keeping what it receives on disk.
package recording.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the recording API under its base URL (also under a beta/vN/ prefix):
 * <ul>
 * <li>check: recording and analytics allowed, the visitor id (a new one for a first visit) and this
 * server as the writer host; a request without an API key is refused;</li>
 * <li>init: the asked-for session id (lookup=find and sid) when this server issued it, else a new one;
 * a new record id on every call;</li>
 * <li>props, update: taken;</li>
 * <li>upload/record (multipart): each part's file is kept under records/SID/INDEX/;</li>
 * <li>upload/analytics (JSON): kept under analytics/SID/.</li>
 * </ul>
 * The JSON bodies of the other calls are kept under check/, init/, props/ and update/.
 */
public final class RecordingServer {

    private final File dir;
    private final HttpServer server;
    private final AtomicInteger counter = new AtomicInteger();
    /** The session ids this server issued, which an init with lookup=find may ask for again. */
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    /** Port 0 takes a free port. */
    public RecordingServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public RecordingServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File dir() {
        return dir;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            JSONObject answer;
            if (path.endsWith("/upload/record")) {
                answer = saveRecord(query, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.endsWith("/upload/analytics")) {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                save(new File(dir, "analytics/" + safe(json.getString("sid"))), body);
                answer = ok();
            } else if (path.endsWith("/check")) {
                JSONObject json = keep("check", body);
                answer = check(json);
            } else if (path.endsWith("/init")) {
                keep("init", body);
                String asked = "find".equals(query.get("lookup")) ? query.get("sid") : null;
                String sid = asked != null && sessions.contains(asked) ? asked : UUID.randomUUID().toString();
                sessions.add(sid);
                answer = ok().put("sid", sid).put("rid", UUID.randomUUID().toString()).put("playUrl", url() + "play/" + sid);
            } else if (path.endsWith("/props")) {
                keep("props", body);
                answer = ok();
            } else if (path.endsWith("/update")) {
                keep("update", body);
                answer = ok();
            } else {
                respond(exchange, 404, "{\"ok\":false}");
                return;
            }
            respond(exchange, 200, answer.toString());
        } catch (JSONException | IllegalArgumentException e) {
            respond(exchange, 400, "{\"ok\":false}");
        }
    }

    private JSONObject check(JSONObject request) throws JSONException {
        if (request.optString("key").isEmpty()) {
            return new JSONObject().put("ok", false).put("recordingAllowed", false);
        }
        String vid = request.optString("vid");
        return ok()
                .put("vid", vid.isEmpty() || "null".equals(vid) ? UUID.randomUUID().toString() : vid)
                .put("recordingAllowed", true)
                .put("recording", new JSONObject().put("writerHost", url()))
                .put("analytics", new JSONObject().put("allowed", true))
                .put("consent", new JSONObject().put("api", true))
                .put("options", new JSONObject().put("canSwitchRenderingMode", false).put("recordNetwork", true));
    }

    /** Each part that carries a file name is kept under records/SID/INDEX/. */
    private JSONObject saveRecord(Map<String, String> query, String contentType, byte[] body) throws IOException, JSONException {
        String sid = query.get("sid");
        String index = query.get("index");
        if (sid == null || index == null || contentType == null || !contentType.contains("boundary=")) {
            throw new IllegalArgumentException("sid, index and a multipart body are needed");
        }
        File folder = new File(dir, "records/" + safe(sid) + "/" + safe(index));
        byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        int files = 0;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("filename=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                save(new File(folder, safe(name)), content);
                files++;
            }
            start = next;
        }
        return ok().put("files", files);
    }

    private JSONObject keep(String call, byte[] body) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
        save(new File(dir, call), body);
        return json;
    }

    /** A folder gets a numbered .json file; any other path is written as it is. */
    private void save(File target, byte[] content) throws IOException {
        File file = target.getName().contains(".") ? target : new File(target, counter.incrementAndGet() + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ok", true);
    }

    private static void respond(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** A name that stays inside its folder. */
    private static String safe(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            throw new IllegalArgumentException("bad name: " + name);
        }
        return name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Runs the server: [port, default 8321] [folder to keep uploads in, default ./recording-server].
     * org.json comes from the Android classes (android-all) on the class path.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        File dir = new File(args.length > 1 ? args[1] : "recording-server");
        RecordingServer server = new RecordingServer(port, dir).start();
        System.out.println("Recording server at " + server.url() + ", keeping uploads in " + dir.getAbsolutePath());
    }
}
