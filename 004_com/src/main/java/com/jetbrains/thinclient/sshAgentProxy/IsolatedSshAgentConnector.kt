package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.ssh.SshAgentSocketConnector
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * An SSH agent of the thin client's own, apart from the user's: it holds only the key the user names for the host's
 * requests. It is started on first use from the agent binaries' folder, and ends with the process.
 */
internal object IsolatedSshAgentConnector {
  /** How the agent asks for a key's passphrase: it doesn't; keys whose passphrase is asked for are refused. */
  class AskPassSupport(val environment: Map<String, String>)

  fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "never", "DISPLAY" to ""))

  fun createConnector(askPass: AskPassSupport, binariesDirectory: () -> File): Connector = Connector(askPass, binariesDirectory)

  /** Always null: the connector takes no other branch. */
  fun branchFlags(): Any? = null

  class Connector(private val askPass: AskPassSupport, private val binariesDirectory: () -> File) : SshAgentSocketConnector() {
    private val socket: Path by lazy {
      val socket = Files.createTempDirectory("thin-client-agent").resolve("agent.sock")
      val agent = ProcessBuilder(File(binariesDirectory(), "ssh-agent").path, "-D", "-a", socket.toString()).redirectErrorStream(true).start()
      Runtime.getRuntime().addShutdownHook(Thread { agent.destroy() })
      repeat(50) { if (!Files.exists(socket)) Thread.sleep(20) }
      socket
    }

    override fun socketPath(): Path = socket

    override fun getName(): String = "thin-client-agent"

    fun clearKeys() = sshAdd("-D")

    fun addSshKey(key: File) = sshAdd(key.path)

    private fun sshAdd(vararg args: String) {
      val process = ProcessBuilder(File(binariesDirectory(), "ssh-add").path, *args).redirectErrorStream(true)
        .apply { environment().putAll(askPass.environment); environment()["SSH_AUTH_SOCK"] = socket.toString() }.start()
      val output = process.inputStream.bufferedReader().readText()
      check(process.waitFor(30, TimeUnit.SECONDS) && process.exitValue() == 0) { "ssh-add ${args.joinToString(" ")}: $output" }
    }
  }
}

/** Where the SSH agent's binaries are: the folder of `ssh-agent` on the PATH. */
internal object MsysSshAgentBinariesLocator {
  val msysSshAgentDirectory: Path
    get() = System.getenv("PATH").orEmpty().split(File.pathSeparator).map(Path::of).firstOrNull { Files.isExecutable(it.resolve("ssh-agent")) }
            ?: Path.of("/usr/bin")
}
