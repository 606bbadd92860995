// Stand-in for the host: the application-level session of a client (the local one or a connected one).
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId

interface ClientAppSession {
  val clientId: ClientId
}
