// Stand-in for the host's rd platform: the rd framework's logs written to the IDE's log.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.ILog
import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): ILog = object : ILog {
    private val logger = Logger.getInstance(category)

    override fun log(level: String, message: Any?, throwable: Throwable?) = when (level) {
      "ERROR" -> logger.error(message.toString(), throwable)
      "WARN" -> logger.warn(message.toString(), throwable)
      else -> logger.info(message.toString(), throwable)
    }
  }
}
