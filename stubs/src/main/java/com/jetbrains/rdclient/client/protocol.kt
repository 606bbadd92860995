// Stand-in for the host's rd client: the protocol of a client's session with the backend, one per session.
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import java.util.WeakHashMap

private val protocols = WeakHashMap<ClientAppSession, IProtocol>()

fun ClientAppSession.getProtocol(): IProtocol = synchronized(protocols) { protocols.getOrPut(this) { Protocol(name) } }
