package com.intellij.platform.split.connection.R.k

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.R.R.S.t
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The handshake of a client with the host: it introduces itself and hears whether the host lets it in. */
object H {
  /** [j] when the host accepts the client, [D] when it declines, null when it gives no answer. */
  suspend fun R(clientId: ClientId, arguments: String, client: t.Client): Any? = withContext(Dispatchers.IO) {
    client.output.println("${clientId.value} $arguments")
    when (runCatching { client.input.readLine() }.getOrNull()) {
      null -> null
      "ACCEPTED" -> j
      else -> D
    }
  }
}

/** The host declined the client. */
object D

/** The host accepted the client. */
object j
