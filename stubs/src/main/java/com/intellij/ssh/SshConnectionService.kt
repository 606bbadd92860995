// Stand-in for the host: SSH support. The agent connector factory gives a connector to the user's running agent
// (the socket of SSH_AUTH_SOCK), or none if there is no agent.
package com.intellij.ssh

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier

/** Talks the SSH agent protocol with the agent listening at [socket]. */
open class SshAgentSocketConnector(private val socket: Path? = null) : Connector {
  protected open fun socketPath(): Path? = socket

  override fun getName(): String = "ssh-agent"

  override fun isAvailable(): Boolean = socketPath()?.let(Files::exists) == true

  override fun query(buffer: Buffer) {
    val path = socketPath() ?: throw AgentProxyException("no agent socket")
    try {
      SocketChannel.open(UnixDomainSocketAddress.of(path)).use { channel ->
        channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
        buffer.rewind()
        readFully(channel, buffer.buffer, 4)
        val length = buffer.int
        buffer.rewind()
        buffer.checkFreeSize(length)
        readFully(channel, buffer.buffer, length)
      }
    }
    catch (e: java.io.IOException) {
      throw AgentProxyException(e.toString())
    }
  }

  private fun readFully(channel: SocketChannel, into: ByteArray, length: Int) {
    val target = ByteBuffer.wrap(into, 0, length)
    while (target.hasRemaining()) if (channel.read(target) < 0) throw java.io.EOFException()
  }
}

@Service
class SshConnectionService {
  val agentProxyConnectorFactory: Supplier<Pair<Connector, Any?>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK")?.let(Path::of)
    SshAgentSocketConnector(socket).takeIf { it.isAvailable }?.let { it to socket }
  }

  companion object {
    @JvmStatic
    fun getInstance(): SshConnectionService = service()
  }
}
