// Stand-in for the host: the links a client opens to reach a project on this host over SSH. The SSH details travel
// as the link's fragment, in a query string.
package com.intellij.remoteDev.util

import java.net.URLEncoder

/** How a client reaches a project on this host: the IDE's home, the project, and the SSH host, port and user. */
class SshLinkConnectionDetails(val idePath: String, val projectPath: String, val host: String, val port: Int, val user: String) {
  fun toParams(): Map<String, String> =
    linkedMapOf("idePath" to idePath, "projectPath" to projectPath, "host" to host, "port" to port.toString(), "user" to user)
}

object RemoteDevProtocolUtil {
  /** A link to open in a browser. */
  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String = "http://localhost/remote-dev#" + query(params)

  /** A link the remote-development client opens itself. */
  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "remote-dev://connect#" + query(params)

  private fun query(params: Map<String, String>) =
    params.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, Charsets.UTF_8) }
}
