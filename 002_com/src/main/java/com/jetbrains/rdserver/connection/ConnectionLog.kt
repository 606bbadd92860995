package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.Logger

/** The log of the host's connections. */
object ConnectionLog {
  private val logger = Logger.getInstance(ConnectionLog::class.java)

  fun logger(): Logger = logger
}
