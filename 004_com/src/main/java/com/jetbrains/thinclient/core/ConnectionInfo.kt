package com.jetbrains.thinclient.core

import java.net.URI

/** The host the session is connected to. */
data class ConnectionInfo(val uri: URI)
