package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.core.ClientConnection
import com.intellij.platform.split.connection.core.model.info.SplitConnection

/** The connections of the host's clients (the host's protocol manages them), and what the host tells of a connection. */
interface ConnectionManager {
  fun clients(): Clients

  fun describe(connection: SplitConnection): ConnectionDescriptor

  interface Clients {
    fun forClient(clientId: ClientId): Client
  }

  interface Client {
    fun channel(): Channel
  }

  interface Channel {
    fun connection(): ClientConnection
  }

  /** A connection as the host may report it. */
  interface ConnectionDescriptor {
    fun anonymizedInstallId(): String
  }
}
