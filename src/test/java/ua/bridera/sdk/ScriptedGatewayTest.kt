package ua.bridera.sdk

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A tiny HTTP server that answers each path with the reply a test scripts (createApp answers ids by itself)
 * and keeps every request it got; the SDK is pointed at it and initialised with the real Koin modules.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScriptedGatewayTest {
    class Received(val method: String, val path: String, val headers: Map<String, String>, val body: ByteArray)

    /** body null: an empty answer (Content-Length 0); delayMs: wait that long before answering. */
    class Reply(val status: Int, val body: String?, val delayMs: Long = 0)

    val replies = ConcurrentHashMap<String, Reply>()
    val received = CopyOnWriteArrayList<Received>()
    private lateinit var server: HttpServer
    private lateinit var pool: ExecutorService

    @Before fun startScripted() {
        replies["/api/system/createApp"] = Reply(200, """{"appId":"app-1","pageId":"page-1"}""")
        pool = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            executor = pool
            createContext("/") { ex ->
                val path = ex.requestURI.path
                received += Received(ex.requestMethod, path, ex.requestHeaders.mapValues { it.value.first() }.toSortedMap(String.CASE_INSENSITIVE_ORDER), ex.requestBody.readBytes())
                val reply = replies[path] ?: Reply(404, null)
                if (reply.delayMs > 0) runCatching { Thread.sleep(reply.delayMs) }
                val bytes = reply.body?.toByteArray() ?: ByteArray(0)
                if (reply.body != null) ex.responseHeaders["Content-Type"] = "application/json"
                ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
                ex.close()
            }
            start()
        }
        initSdk("http://127.0.0.1:${server.address.port}", "http://127.0.0.1:${server.address.port}/cabinet")
    }

    @After fun stopScripted() {
        stopKoin()
        server.stop(0)
        pool.shutdownNow()
    }

    fun requestsTo(path: String) = received.filter { it.path == path }
}
