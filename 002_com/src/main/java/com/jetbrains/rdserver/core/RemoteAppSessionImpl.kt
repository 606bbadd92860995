package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientAppSessionImpl
import com.jetbrains.rd.framework.IProtocol
import java.util.concurrent.CopyOnWriteArrayList

/** The session of a connected client on the host, with the protocol the client is reached by. */
class RemoteAppSessionImpl(clientId: ClientId, name: String, val protocol: IProtocol, isController: Boolean = false) :
  ClientAppSessionImpl(clientId, name, isController) {
  /** The client's sessions in the host's projects. */
  override val projectSessions: MutableList<RemoteProjectSessionImpl> = CopyOnWriteArrayList()
}

/** The protocol of a connected client's session. */
@get:JvmName("protocolOf")
val ClientAppSession.protocol: IProtocol get() = (this as RemoteAppSessionImpl).protocol

fun getProtocol(session: ClientAppSession): IProtocol = session.protocol
