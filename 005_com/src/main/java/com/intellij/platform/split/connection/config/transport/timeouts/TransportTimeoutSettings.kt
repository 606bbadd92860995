package com.intellij.platform.split.connection.config.transport.timeouts

/** The same settings under the package the transports name. */
typealias TransportTimeoutSettings = com.intellij.platform.split.connection.settings.timeouts.TransportTimeoutSettings
