// Stand-in for the host's rd platform: the states a connection to a remote IDE goes through.
package com.jetbrains.rd.platform.codeWithMe.comms.state

enum class ConnectionStateKind { NotConnected, Connecting, Connected, Declined, Faulted, Closed, Terminated }
