package com.intellij.platform.split.connection.k

import com.jetbrains.thinclient.R.ConnectionParameters
import java.net.InetAddress

/** Usage statistics of connections. */
object c {
  /** Whether the connection goes to a host on this machine or to another one. */
  fun R(parameters: ConnectionParameters): String =
    if (runCatching { InetAddress.getByName(parameters.uri.host).isLoopbackAddress }.getOrDefault(false)) "local" else "remote"
}
