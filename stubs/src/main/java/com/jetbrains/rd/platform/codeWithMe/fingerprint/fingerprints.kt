// Stand-in for the host's rd platform: fingerprints of remote sessions, kept as a JSON list in the session's log
// folder so that a client's and a host's logs can be matched.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest

open class Fingerprint(val fingerprint: String) {
  override fun toString() = fingerprint
}

class ClientFingerprint private constructor(fingerprint: String) : Fingerprint(fingerprint) {
  companion object {
    /** The fingerprint of the session of client [clientId] with the host at [uri]. */
    @JvmStatic
    fun from(uri: URI, clientId: String): ClientFingerprint = ClientFingerprint(
      MessageDigest.getInstance("SHA-256").digest("${uri.host}:${uri.port}/$clientId".toByteArray()).joinToString("") { "%02x".format(it) })
  }
}

class FingerprintJsonManager {
  /** The file of the fingerprints of this IDE's sessions. */
  val projectFingerprintFilePath: Path get() = PathManager.getLogDir().resolve(SESSIONS_JSON)

  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val file = projectFingerprintFilePath
    val known = getFingerprints(file, false).map { it.fingerprint }
    Files.createDirectories(file.parent)
    Files.writeString(file, JsonArray((known + fingerprint.fingerprint).distinct().map(::JsonPrimitive)).toString())
  }

  /** The fingerprints in [file]; none if it is missing, or if it is unreadable and [strict] is false. */
  fun getFingerprints(file: Path, strict: Boolean): List<Fingerprint> {
    if (!Files.exists(file)) return emptyList()
    return try {
      Json.parseToJsonElement(Files.readString(file)).jsonArray.map { Fingerprint(it.jsonPrimitive.content) }
    }
    catch (e: Exception) {
      if (strict) throw e else emptyList()
    }
  }

  companion object {
    const val SESSIONS_JSON = "sessions.json"
  }
}
