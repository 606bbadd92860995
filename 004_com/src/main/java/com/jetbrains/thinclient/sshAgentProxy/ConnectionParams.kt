package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize
import java.nio.file.Files
import java.nio.file.Path

/** Where the host's SSH-agent requests are served: by the local agent, or by a key file the user names. */
enum class ForwardingType { LocalAgent, SpecifiedKey }

/** For how long the user's answer holds. */
enum class ProvideAccessType { AllowForSession, AllowForThisRequest }

/** How the host's SSH-agent requests are served. */
data class ConnectionParams(var forwardingType: ForwardingType = ForwardingType.LocalAgent, var keyPath: String = "") {
  /** The user's default key, if there is one. */
  val autodetectedKeyPath: String?
    get() = DEFAULT_KEYS.map { Path.of(System.getProperty("user.home"), ".ssh", it) }.firstOrNull(Files::exists)?.toString()

  /** The key file to use: the one named, else the default one. */
  val resolvedKeyPath: String get() = keyPath.nullize(true) ?: autodetectedKeyPath.orEmpty()

  private companion object {
    val DEFAULT_KEYS = listOf("id_ed25519", "id_ecdsa", "id_rsa")
  }
}
