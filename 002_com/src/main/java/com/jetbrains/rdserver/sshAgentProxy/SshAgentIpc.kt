package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** The local end point that ssh clients of this machine reach the forwarded agent at, named by its key. */
interface SshAgentIpc : Closeable {
  val key: String

  val isOpen: Boolean

  @Throws(IOException::class)
  fun open()

  /** Waits for the next ssh client; a [java.nio.channels.ClosedChannelException] once the end point is closed. */
  @Throws(IOException::class)
  fun accept(): Streams

  /** Removes what the end point left on the machine. */
  fun cleanup()

  /** The process of the ssh client being served. */
  fun getRequesterProcessInfo(): SshRequesterProcessInfo

  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val connection: Closeable) : Closeable {
    override fun close() = connection.close()
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean

  fun generateKey(): String

  fun create(key: String): SshAgentIpc
}
