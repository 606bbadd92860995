package com.jetbrains.thinclient.R

import java.net.URI

/** Where the thin client connects to: the host's link. */
data class ClientState(val uri: URI)
