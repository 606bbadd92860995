package com.intellij.platform.split.connection.settings.timeouts

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The timeouts of transports; the connection settings can be changed while the application runs. */
class TransportTimeoutSettings private constructor() {
  /** How long a closing transport may go on with its work once its lifetime has ended. */
  val closeOnTerminationTimeout: Duration get() = ConnectionSettings.transportLifetimeTerminationDelay

  object ConnectionSettings {
    @Volatile
    var connectionIdleTimeout: Duration = 30.seconds

    @Volatile
    var pingsInterval: Duration = 1.seconds

    @Volatile
    var transportLifetimeTerminationDelay: Duration = 5.seconds
  }

  companion object {
    val instance: TransportTimeoutSettings = TransportTimeoutSettings()
  }
}
