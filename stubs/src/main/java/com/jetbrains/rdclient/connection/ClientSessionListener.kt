// Stand-in for the host's rd client: hears the frontend's session with the backend start (listeners registered in
// plugin.xml at com.jetbrains.rdclient.clientSessionListener).
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession)
}
