package com.intellij.cwm.remote.client

import com.intellij.cwm.remote.client.calls.RemoteCall
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.net.HttpURLConnection
import java.net.URI

/** Sends remote calls to a server as JSON over HTTP and reads the JSON answers. */
abstract class RemoteClientBase(private val remoteEndpoint: RemoteEndpoint) {
  fun logger(): Logger = Logger.getInstance(javaClass)

  /** Sends [call]; answers the server's reply as [T] with the HTTP response code. */
  inline fun <reified T> execute(call: RemoteCall): Pair<T, Int> = execute(call, serializer<T>())

  /** Posts the call's JSON body to its path below the call's server URI; an error code throws [ErrorHttpResponseException]. */
  fun <T> execute(call: RemoteCall, deserializer: DeserializationStrategy<T>): Pair<T, Int> {
    val connection = URI(call.serverUri.toString().trimEnd('/') + "/" + call.path).toURL().openConnection() as HttpURLConnection
    try {
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/json")
      connection.outputStream.use { it.write(call.body.toByteArray()) }
      val code = connection.responseCode
      if (code !in 200..299) {
        val message = connection.errorStream?.use { it.readAllBytes().decodeToString() }
        throw ErrorHttpResponseException(code, message?.ifBlank { null } ?: connection.responseMessage ?: "HTTP $code")
      }
      val body = connection.inputStream.use { it.readAllBytes().decodeToString() }
      return json.decodeFromString(deserializer, body.ifBlank { "{}" }) to code
    }
    finally {
      connection.disconnect()
    }
  }

  companion object {
    val json: Json = Json { ignoreUnknownKeys = true }
  }
}
