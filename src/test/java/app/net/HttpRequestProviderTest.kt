/*
 * Runs a JDK HttpServer on a free loopback port per test and records the method, path, raw query
 * and body of every request it gets. The test checks that HttpRequestProvider.get puts its
 * parameters into the query string while post sends them as a form body. The server replies "ok"
 * with status 200 to every path.
 */
package app.net

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class HttpRequestProviderTest {
    private lateinit var server: HttpServer
    /**
     * The handler runs on the server's thread, not the test thread, so the list must tolerate
     * concurrent access.
     */
    private val seen = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        // Port 0 lets the OS pick a free port; the test reads it back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen.add("${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestURI.rawQuery} $body")
            val reply = "ok".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun getAndPostReachTheServer() {
        val base = "http://127.0.0.1:${server.address.port}"
        val (_, got, text) = HttpRequestProvider.get("$base/ranking", listOf("category" to "kanji_yomi", "limit" to 3)).responseString()
        assertEquals(200, got.statusCode)
        assertEquals("ok", text.get())
        val (_, posted, _) = HttpRequestProvider.post("$base/score", listOf("point" to 12, "name" to "taro")).responseString()
        assertEquals(200, posted.statusCode)
        // GET has an empty body, hence the trailing space; POST has no query, so rawQuery is null
        // and prints as "null".
        assertEquals(listOf("GET /ranking category=kanji_yomi&limit=3 ", "POST /score null point=12&name=taro"), seen)
    }
}
