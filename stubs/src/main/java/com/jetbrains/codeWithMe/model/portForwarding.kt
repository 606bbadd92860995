// Stand-in for the host's generated rd model: the port-forwarding model of a client's protocol, as a plain holder.
// Its call asks the client whether a port of its own may be forwarded to the host.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class PortForwardingModel {
  val askReverseForwardingConfirmation = RdCall<Int, Boolean>()
}

fun getPortForwardingModel(protocol: IProtocol): PortForwardingModel =
  protocol.getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
