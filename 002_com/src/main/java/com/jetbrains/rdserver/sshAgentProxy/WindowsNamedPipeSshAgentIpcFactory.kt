package com.jetbrains.rdserver.sshAgentProxy

/** The agent's end point as a Windows named pipe: Windows only, and the runtime opens no named pipe server, so it fails. */
internal class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = false

  override fun generateKey(): String = throw UnsupportedOperationException("Named pipes are not available on this machine")

  override fun create(key: String): SshAgentIpc = throw UnsupportedOperationException("Named pipes are not available on this machine")
}
