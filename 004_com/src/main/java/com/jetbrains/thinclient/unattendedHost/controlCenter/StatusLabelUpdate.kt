package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind

/** What the host label shows: the state of the connection to the host, and a text. */
data class StatusLabelUpdate(val status: ConnectionStateKind, val text: String)
