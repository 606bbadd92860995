// Stand-in for the lobby server the lobby client talks to: a small HTTP server on this machine that opens and closes
// sessions, takes the reports of connected and disconnected clients, tells its info and redeems one-time tokens.
package lobby

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LobbyServer(host: String = "127.0.0.1", port: Int = 0) : AutoCloseable {
  private val server = HttpServer.create(InetSocketAddress(host, port), 0)
  private val sessions = ConcurrentHashMap<String, String>()
  private val oneTimeTokens = ConcurrentHashMap.newKeySet<String>()

  /** The calls received: path and body. */
  val received: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

  val url: String get() = "http://${server.address.hostString}:${server.address.port}"

  init {
    server.createContext("/") { exchange ->
      val path = exchange.requestURI.path.trim('/')
      val body = exchange.requestBody.use { it.readAllBytes().decodeToString() }
      received += path to body
      val (code, answer) = answer(path, body)
      val bytes = answer.toByteArray()
      exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
      if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
      exchange.close()
    }
    server.start()
  }

  /** Issues a one-time token that [redeem][answer] takes once. */
  fun issueOneTimeToken(): String = UUID.randomUUID().toString().also { oneTimeTokens += it }

  private fun answer(path: String, body: String): Pair<Int, String> {
    val session by lazy {
      val ref = Json.parseToJsonElement(body) as JsonObject
      ref["sessionId"]?.jsonPrimitive?.content.takeIf { it != null && sessions[it] == ref["sessionKey"]?.jsonPrimitive?.content }
    }
    return when (path) {
      "session" -> {
        val id = UUID.randomUUID().toString()
        val key = UUID.randomUUID().toString()
        sessions[id] = key
        200 to """{"sessionId":"$id","sessionKey":"$key"}"""
      }
      "session/close" -> session?.let { sessions.remove(it); 200 to "" } ?: (404 to "no such session")
      "client/connected", "client/disconnected" -> if (session != null) 200 to "" else 404 to "no such session"
      "connected", "disconnected" -> 200 to ""
      "info" -> 200 to """{"sessions":${sessions.size}}"""
      "token" -> {
        if (oneTimeTokens.remove(Json.parseToJsonElement(body).jsonPrimitive.content)) 200 to """{"token":"${UUID.randomUUID()}"}"""
        else 404 to "no such one-time token"
      }
      else -> 404 to "no such call"
    }
  }

  override fun close() = server.stop(0)
}
