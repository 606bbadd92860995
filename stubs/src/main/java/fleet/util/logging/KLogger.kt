// Stand-in for the host's kernel: loggers by class, writing to the host's logger.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger
import kotlin.reflect.KClass

class KLogger internal constructor(private val logger: Logger) {
  fun isTraceEnabled(): Boolean = logger.isTraceEnabled

  fun trace(message: String) = logger.trace(message)

  fun isWarnEnabled(): Boolean = true

  fun warn(t: Throwable, message: String) = logger.warn(message, t)
}

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getInstance(owner.java))
}
