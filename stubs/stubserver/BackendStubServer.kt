// Stands in for the app's own backend (ThisApp.baseUrl, `https://www.<portal>/api/bp`), the push relay
// (`https://push.example/api/device/register`) and the portal's image and video hosts, none of which
// can be reached here. A small HTTP/1.1 server on 127.0.0.1 that answers from stubs/data.json.
package stubserver

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One request as the server saw it: header names are lower-cased, query values decoded. */
data class RecordedRequest(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>)

/** One `/comments/report` call that named a known comment. */
data class CommentReport(val commentId: String, val reason: String)

/**
 * The backend replacement. [start] binds 127.0.0.1 and loads [dataFile], writing the bound origin in
 * place of every `{origin}` in it; the images and the video it serves are read from the `img/` and
 * `media/` folders beside the data file.
 *
 * URL layout (GET and POST alike; parameters are read from the query string only, bodies are
 * ignored):
 * - `/api/bp` categories, `/api/bp/register`, `/api/bp/config`, `/api/bp/pages`;
 * - `/api/bp/posts`, `/api/bp/posts/search`, `/api/bp/posts/{id}`;
 * - `/api/bp/comments`, `/api/bp/comments/{store|like|unlike|dislike|undislike|report}`;
 * - `/api/bp/services/currency`, `/api/bp/services/newspapers`, `/api/bp/breakings`, `/api/bp/programs`;
 * - `/api/bp/hits/{postId}` (per-post hit counter), `/api/device/register` (push relay);
 * - `/img/.../{name}` (any number of size segments before the file name), `/media/{name}`.
 *
 * The server reads requests from a plain socket itself; every connection is closed after one answer.
 */
class BackendStubServer(private val dataFile: File = File("stubs/data.json")) {
    private var socket: ServerSocket? = null
    private var workers: ExecutorService? = null
    private var backend: StubBackend? = null
    private val recorded = ArrayList<RecordedRequest>()
    private val devices = ArrayList<RecordedRequest>()

    /** `http://127.0.0.1:<port>`; throws IllegalStateException before [start]. */
    val origin: String
        get() = "http://127.0.0.1:" + checkNotNull(socket) { "BackendStubServer is not started" }.localPort

    /** Times each post's hit counter was called, by post id. */
    val hits: Map<String, Int>
        get() = backend?.hitsSnapshot() ?: emptyMap()

    /** The push relay's register calls, accepted or not, oldest first. */
    val registeredDevices: List<RecordedRequest>
        get() = synchronized(recorded) { ArrayList(devices) }

    /** Comment reports accepted so far, oldest first. */
    val reports: List<CommentReport>
        get() = backend?.reportsSnapshot() ?: emptyList()

    /** Every request received so far, oldest first. */
    val requests: List<RecordedRequest>
        get() = synchronized(recorded) { ArrayList(recorded) }

    /**
     * Binds 127.0.0.1 on [port] (0 picks a free one), loads the data file and starts answering.
     * Throws if the data file cannot be read or parsed, or the port is taken.
     */
    fun start(port: Int = 0): BackendStubServer {
        check(socket == null) { "BackendStubServer is already started" }
        val server = ServerSocket()
        server.reuseAddress = true
        server.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50)
        socket = server
        try {
            backend = StubBackend(dataFile, origin)
        } catch (e: Exception) {
            server.close()
            socket = null
            throw e
        }
        val pool = Executors.newCachedThreadPool { runnable -> Thread(runnable, "stub-server").apply { isDaemon = true } }
        workers = pool
        Thread({
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: Exception) { break }
                pool.execute { serve(client) }
            }
        }, "stub-server-accept").apply { isDaemon = true }.start()
        return this
    }

    /** Closes the port and stops the worker threads; recorded state stays readable. A stopped server is not started again. */
    fun stop() {
        socket?.close()
        workers?.shutdownNow()
        workers = null
    }

    private fun serve(client: Socket) {
        client.use {
            try {
                it.soTimeout = 15_000
                val input = it.getInputStream().buffered()
                val requestLine = readLine(input) ?: return
                val parts = requestLine.split(" ")
                if (parts.size < 2) return
                val headers = LinkedHashMap<String, String>()
                while (true) {
                    val line = readLine(input) ?: break
                    if (line.isEmpty()) break
                    val colon = line.indexOf(':')
                    if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
                }
                input.skipNBytes(headers["content-length"]?.toLongOrNull() ?: 0L)
                val target = parts[1]
                val path = decode(target.substringBefore('?')).trimEnd('/')
                val query = parseQuery(target.substringAfter('?', ""))
                val request = RecordedRequest(parts[0].uppercase(), path, query, headers)
                synchronized(recorded) {
                    recorded.add(request)
                    if (path == "/api/device/register") devices.add(request)
                }
                write(it.getOutputStream(), answer(request))
            } catch (e: Exception) {
                // A broken or timed-out connection is dropped; the next request gets a new one.
            }
        }
    }

    private fun answer(request: RecordedRequest): StubResponse {
        val data = backend ?: return StubResponse.json(503, failure("not started"))
        val path = request.path
        val q = request.query
        return when {
            path == "/api/device/register" -> data.registerDevice(request.headers, q)
            path.startsWith("/img/") -> data.file("img", path.substringAfterLast('/'))
            path.startsWith("/media/") -> data.file("media", path.substringAfterLast('/'))
            path == "/api/bp" -> data.categories()
            path.startsWith("/api/bp/") -> {
                val rest = path.removePrefix("/api/bp/")
                when {
                    rest == "register" -> data.register()
                    rest == "config" -> data.config()
                    rest == "pages" -> data.pages()
                    rest == "posts" -> data.posts(q)
                    rest == "posts/search" -> data.search(q)
                    rest.startsWith("posts/") -> data.post(rest.removePrefix("posts/"), q)
                    rest == "comments" -> data.comments(q)
                    rest.startsWith("comments/") -> data.commentAction(rest.removePrefix("comments/"), q)
                    rest == "services/currency" -> data.currencies()
                    rest == "services/newspapers" -> data.newspapers()
                    rest == "breakings" -> data.breakings()
                    rest == "programs" -> data.programs()
                    rest.startsWith("hits/") -> data.hit(rest.removePrefix("hits/"))
                    else -> StubResponse.json(404, failure("unknown path $path"))
                }
            }
            else -> StubResponse.json(404, failure("unknown path $path"))
        }
    }

    private fun failure(message: String) = "{\"success\":false,\"message\":\"" + message.replace("\"", "'") + "\"}"

    private fun write(out: OutputStream, response: StubResponse) {
        val head = "HTTP/1.1 ${response.status} ${reason(response.status)}\r\n" +
                "Content-Type: ${response.contentType}\r\n" +
                "Content-Length: ${response.body.size}\r\n" +
                "Connection: close\r\n\r\n"
        out.write(head.toByteArray(Charsets.ISO_8859_1))
        out.write(response.body)
        out.flush()
    }

    private fun reason(status: Int) = when (status) {
        200 -> "OK"
        404 -> "Not Found"
        else -> "Error"
    }

    private fun readLine(input: InputStream): String? {
        val bytes = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (bytes.size() == 0) null else bytes.toString(Charsets.UTF_8)
            if (b == '\n'.code) return bytes.toString(Charsets.UTF_8).removeSuffix("\r")
            bytes.write(b)
        }
    }

    /**
     * Splits `a=1&b=x%20y` into decoded pairs; a later repeat of a name wins.
     */
    private fun parseQuery(raw: String): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for (pair in raw.split('&')) {
            if (pair.isEmpty()) continue
            val name = decode(pair.substringBefore('='))
            val value = decode(pair.substringAfter('=', ""))
            result[name] = value
        }
        return result
    }

    private fun decode(text: String): String =
        try { URLDecoder.decode(text, Charsets.UTF_8) } catch (e: IllegalArgumentException) { text }
}

/** One answer: status, content type and body bytes. */
internal class StubResponse(val status: Int, val contentType: String, val body: ByteArray) {
    companion object {
        fun json(status: Int, text: String) =
            StubResponse(status, "application/json; charset=utf-8", text.toByteArray(Charsets.UTF_8))
    }
}
