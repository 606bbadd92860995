/*
 * Holds each widget value as a number and a unit, so it can be edited in any unit; the timeouts
 * start from the connection settings.
 */
package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.platform.split.connection.settings.timeouts.TransportTimeoutSettings.ConnectionSettings
import kotlin.time.Duration
import kotlin.time.DurationUnit

/** What the widget keeps of its settings: the emulated delays and the connection timeouts. */
class ConnectionConfigurationWidgetState {
  var delayPingDirect = ConnectionConfigDurationStateProperty()
  var delayPingUi = ConnectionConfigDurationStateProperty()
  /**
   * The settings are read once, when the state is built, and copied in as milliseconds, so later
   * changes to the settings do not reach this copy.
   */
  var connectionIdleTimeout = ConnectionConfigDurationStateProperty(ConnectionSettings.connectionIdleTimeout)
  var pingsInterval = ConnectionConfigDurationStateProperty(ConnectionSettings.pingsInterval)
  var transportLifetimeTerminationDelay = ConnectionConfigDurationStateProperty(ConnectionSettings.transportLifetimeTerminationDelay)
}

class ConnectionConfigDurationStateProperty(var value: Long = 0, var unit: DurationUnit = DurationUnit.MILLISECONDS) {
  /**
   * Keeps whole milliseconds only: 30 seconds becomes 30000 ms, and 2.7 ms becomes 2.
   */
  constructor(duration: Duration) : this(duration.inWholeMilliseconds)
}
