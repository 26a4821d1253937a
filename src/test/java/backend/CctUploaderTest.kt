/*
 * Runs CctUploader against a local JDK HttpServer under Robolectric. Each reply context records
 * the gunzipped request body and the API key header, then answers with the given status, body and
 * optional Location. The tests cover the JSON and key that are sent, following one redirect, the
 * wait read from the reply, and how failures map to status codes.
 */
package backend

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.zip.GZIPInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CctUploaderTest {
    /**
     * Port 0 lets the OS choose a free port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val uploader = CctUploader(10000)
    private var received = ""
    private var key: String? = null

    private fun reply(path: String, status: Int, body: String = "", location: String? = null) =
        server.createContext(path) { exchange ->
            received = GZIPInputStream(exchange.requestBody).reader().readText()
            key = exchange.requestHeaders.getFirst("X-Goog-Api-Key")
            location?.let { exchange.responseHeaders.add("Location", it) }
            // A length of -1 tells HttpServer that no body follows. body.length counts chars,
            // which equals bytes here because these bodies are ASCII.
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }

    @After
    fun stop() = server.stop(0)

    @Test
    fun sendPostsGzippedJsonAndFollowsARedirect() {
        reply("/old", 302, location = "$base/new")
        // The wait arrives as a quoted string next to an unrelated array member, and 1500 is
        // expected all the same.
        reply("/new", 200, """{"nextRequestWaitMillis":"1500","other":[1]}""")
        val body = mapOf("events" to listOf(1, "two", true, null))
        val response = uploader.send(CctUploader.Request(URL("$base/old"), "secret", body))
        assertEquals(200, response.code)
        assertEquals(1500L, response.waitMillis)
        assertEquals("""{"events":[1,"two",true,null]}""", received)
        assertEquals("secret", key)
    }

    @Test
    fun failuresBecomeStatusCodes() {
        reply("/broken", 500)
        assertEquals(500, uploader.send(CctUploader.Request(URL("$base/broken"), null, mapOf("a" to 1))).code)
        assertEquals(null, key)
        // A plain Any has no JSON encoding, and the test expects that to come back as 400 rather
        // than throw.
        assertEquals(400, uploader.send(CctUploader.Request(URL("$base/broken"), null, listOf(Any()))).code)
        // Binds a socket and closes it at once, leaving a port that nothing listens on. The
        // refused connection is expected to come back as 500.
        val closed = ServerSocket(0, 1, server.address.address).use { it.localPort }
        assertEquals(500, uploader.send(CctUploader.Request(URL("http://127.0.0.1:$closed/"), null, "x")).code)
    }
}
