package com.intellij.platform.split.connection.core.model.info

import com.intellij.platform.split.connection.TransportType

/** A made connection between a client and the host. */
interface SplitConnection {
  fun transportType(): TransportType
}
