package com.jetbrains.rdserver.ports

/** The TCP port the host listens on for clients. */
sealed interface ConnectionPort {
  val port: Int
}

/** A port given on the command line. */
data class ExplicitPort(override val port: Int) : ConnectionPort

typealias FixedPort = ExplicitPort

/** The port the host listens on when none is given (the port of the thin client's default link). */
enum class DefaultPorts(override val port: Int) : ConnectionPort {
  DEFAULT(5990),
}
