/*
 * Stand-in for the video site (a server that can't be had here): a small HTTP server on a
 * loopback port that answers the pages and API calls the extractor plug-in makes, in the shapes
 * the plug-in reads, computed from its own small data set (SiteState) and from each request.
 * Sign-in is not rebuilt: a request carrying the data set's account cookie is signed in.
 */
package standin.site

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class SiteServer private constructor(private val server: HttpServer, val state: SiteState) {
    /** The base address, e.g. http://127.0.0.1:8080. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val call = Call(exchange, state)
            synchronized(state) { Site(state, call).answer() }
        } catch (e: Exception) {
            Answer(500, e.toString(), "text/plain")
        }
        val bytes = answer.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", answer.type + "; charset=utf-8")
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** Starts a stand-in with a fresh copy of its data on [port] (0: any free port). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): SiteServer {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            return SiteServer(server, SiteState.load()).also { site ->
                server.createContext("/") { site.handle(it) }
                server.start()
            }
        }

        /** Runs a stand-in on the port given (default 8080) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            println(start(args.firstOrNull()?.toInt() ?: 8080).url)
        }
    }
}

/** One request: its method, path, query, JSON body (or form fields) and whether it is signed in. */
class Call(exchange: HttpExchange, state: SiteState) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.rawPath
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
    private val text = exchange.requestBody.use { String(it.readBytes()) }
    val body: JsonObject = runCatching { JsonParser.parseString(text).asJsonObject }.getOrDefault(JsonObject())
    val form: Map<String, String> = if (text.startsWith("{")) emptyMap() else parseForm(text)
    private val headers = exchange.requestHeaders
    val signedIn: Boolean = exchange.requestHeaders["Cookie"].orEmpty()
        .any { cookie -> cookie.split(";").any { it.trim() == state.account.cookie } }

    fun header(name: String): String = headers.getFirst(name) ?: ""

    fun string(vararg path: String): String = find(body, *path)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    companion object {
        fun parseForm(text: String?): Map<String, String> = text.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

        fun find(from: JsonElement?, vararg path: String): JsonElement? = path.fold(from) { node, key ->
            (node as? JsonObject)?.get(key)
        }
    }
}

class Answer(val code: Int, val body: String, val type: String = "application/json")

// A small JSON builder for the pages.

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((key, value) in pairs) if (value != null) add(key, json(value))
}

fun arr(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { if (it != null) add(json(it)) } }

fun arr(vararg items: Any?): JsonArray = arr(items.asIterable())

fun json(value: Any): JsonElement = when (value) {
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Iterable<*> -> arr(value)
    else -> throw IllegalArgumentException("not JSON: $value")
}
