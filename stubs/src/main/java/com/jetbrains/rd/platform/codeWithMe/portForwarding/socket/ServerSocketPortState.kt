// Stand-in for the host: the state of the socket that listens for a forwarded port.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

enum class ServerSocketPortState { STARTING, LISTENING, FAILED, CLOSED }
