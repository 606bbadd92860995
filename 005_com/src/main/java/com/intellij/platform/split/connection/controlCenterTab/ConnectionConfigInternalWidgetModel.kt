/*
 * Backs a settings widget that exposes connection tuning values and live ping readings as reactive
 * properties. Subclasses supply the persisted component state, the ping sources and the wire
 * registry. At construction, the duration properties are loaded from that state and then
 * subscribed so that edits flow back into it. Edits also reach TransportTimeoutSettings, the UI
 * delay processor, or the pingers through the one-side direct delay. An enabled flag is seeded
 * from a service, written back to it, and updated from a message-bus topic; it gates whether
 * direct delays reach any pinger.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.adviseSuspend
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.R.EmptyState
import com.intellij.platform.split.connection.client.wire.registry.WireRegistry
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.settings.timeouts.TransportTimeoutSettings
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * Property initializers call the abstract members, so subclass implementations are invoked while
 * this base constructor is still running.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project,
) {
  abstract val componentState: ConnectionConfigurationWidgetState
  abstract fun getUiPings(project: Project): IPropertyView<Int>
  abstract fun getDirectPings(project: Project): IPropertyView<Int>
  abstract fun getWireStorage(): WireRegistry

  /**
   * The listener lives only as long as the given lifetime. Each state change sets enabledProperty,
   * and the advise in init then copies the value into the service.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(
      lifetime,
      ConnectionConfigurationWidgetInternalListener.TOPIC,
      object : ConnectionConfigurationWidgetInternalListener {
        private val logPrefix: String = ""
        override fun onStateChanged(state: Boolean) {
          logger.trace { "$logPrefix$state" }
          enabledProperty.set(state)
        }
      }
    )
  }

  /**
   * Loops until the lifetime's coroutine is cancelled, scheduling a UI-thread child on each 500 ms
   * tick.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (this.isActive) {
        launchChildOnUi {
          // refreshes the wire statistics shown by the widget
        }
        delay(500)
      }
    }
  }

  /**
   * Only properties that differ from their default are reset. _allConfigProperties is recomputed
   * on every access, so an overridden connectionConfigProperties is included.
   */
  open fun resetConfiguration() {
    _allConfigProperties.filter { !it.isDefault }.forEach { it.reset() }
  }

  /**
   * The service flag is read once here; afterwards the init block keeps the service in step with
   * this property.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  /**
   * Each new direct ping count from the subclass source is converted to text by delayPresentation
   * for as long as the lifetime lasts.
   */
  val pingsDirectProperty: IProperty<String> = Property("").apply {
    getDirectPings(project).flowInto(lifetime, this) { delayPresentation(it) }
  }

  val pingUiProperty: IProperty<String> = Property("").apply {
    getUiPings(project).flowInto(lifetime, this) { delayPresentation(it) }
  }

  /**
   * Holds the direct delay after toTransportDelay conversion. It is pushed to the current client's
   * pinger when it changes, and to each peer when that peer connects.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)

  /**
   * Text that does not convert to a Duration is ignored, so the previous one-side delay stays in
   * effect.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty =
    ConnectionPropertyFactory.createDurationProperty(lifetime, "", unit = DurationUnit.MILLISECONDS) { property ->
      val durationOrNull = property.toKotlinDurationOrNull()
      if (durationOrNull != null) {
        onDirectPingDelayChanged(durationOrNull)
      }
    }

  val delayPingUiProperty: ConnectionConfigDurationProperty =
    ConnectionPropertyFactory.createDurationProperty(lifetime, "", unit = DurationUnit.MILLISECONDS) { property ->
      val durationOrNull = property.toKotlinDurationOrNull()
      if (durationOrNull != null) {
        onUiPingDelayChanged(durationOrNull)
      }
    }

  /**
   * Kept apart from the connection settings so that subclasses can override only
   * connectionConfigProperties while reset still covers both groups.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
    delayPingDirectProperty,
    delayPingUiProperty
  )

  val transportSpeedStateProperty: IProperty<String> = Property("")

  /**
   * Starts at INITIAL, then mirrors the current client's connectionStatus on the EDT. If the
   * registry has no connection for this client, an error is logged and the peer subscriptions
   * below are skipped as well.
   */
  val wireConnectionStateProperty: IProperty<String> = Property(EmptyState.INITIAL.toString()).apply {
    val wireStorage = getWireStorage()
    val ourWireConnectionState = wireStorage.findConnectionState(application.currentSession.clientId)
    if (ourWireConnectionState == null) {
      logger.error("")
      return@apply
    }
    ourWireConnectionState.wireModel.protocolModel.connectionStatus.adviseSuspend(lifetime, Dispatchers.EDT) {
      set(it.toString())
    }
    // Only entries whose session has transportInfo are watched. A peer gets the current one-side
    // delay when connected turns true, the widget is enabled, and both its transportInfo and its
    // pinger are present.
    for (peer in wireStorage.getAllEntries().mapNotNull { it.state.session.transportInfo }) {
      peer.wireModel.protocolModel.connected.advise(lifetime = lifetime) {
        if (!it) return@advise
        if (!service<ConnectionConfigurationWidgetService>().isEnabled) return@advise
        val proxyState = peer.wireModel.protocolModel.transportInfo ?: return@advise
        val transport = proxyState.pinger ?: return@advise
        transport.applyDelay(delayPingDirectOneSideProperty.value)
      }
    }
  }

  /**
   * Lazy, but it is forced during construction by _connectionConfigProperties. Its initial value
   * comes from the current TransportTimeoutSettings, and parsed edits are written back there.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, TransportTimeoutSettings.ConnectionSettings.connectionIdleTimeout) { property ->
      val durationOrNull = property.toKotlinDurationOrNull()
      if (durationOrNull != null) {
        TransportTimeoutSettings.ConnectionSettings.connectionIdleTimeout = durationOrNull
      }
    }
  }
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, TransportTimeoutSettings.ConnectionSettings.pingsInterval) { property ->
      val durationOrNull = property.toKotlinDurationOrNull()
      if (durationOrNull != null) {
        TransportTimeoutSettings.ConnectionSettings.pingsInterval = durationOrNull
      }
    }
  }
  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, TransportTimeoutSettings.ConnectionSettings.transportLifetimeTerminationDelay) { property ->
      val durationOrNull = property.toKotlinDurationOrNull()
      if (durationOrNull != null) {
        TransportTimeoutSettings.ConnectionSettings.transportLifetimeTerminationDelay = durationOrNull
      }
    }
  }

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
    connectionIdleTimeoutProperty,
    pingsIntervalProperty,
    transportLifetimeTerminationDelayProperty,
  )
  /**
   * Open so that subclasses can show a different set of connection properties; resetConfiguration
   * uses whatever this returns.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>> get() = _connectionConfigProperties

  private val _allConfigProperties: Array<ConnectionConfigProperty<*>> get() = _pingDelayProperties + connectionConfigProperties

  /**
   * Bound to the lifetime's coroutine scope. The init block starts it, and setDelay feeds it UI
   * ping delays.
   */
  private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

  /**
   * Stored values are applied before the change subscriptions are installed, so loading from
   * componentState does not immediately write back into it.
   */
  init {
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // Only the current client's pinger is updated here, and only while the widget is enabled. A
    // missing connection is logged at info level and the change is dropped.
    delayPingDirectOneSideProperty.advise(lifetime) {
      val connectionState = getWireStorage().findConnectionState(application.currentSession.clientId)
      if (connectionState == null) {
        logger.info("")
        return@advise
      }
      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        connectionState.pinger.applyDelay(it)
      }
    }
  }

  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, componentState.transportLifetimeTerminationDelay)
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(delay: Duration) {
    delayPingDirectOneSideProperty.set(delay.toTransportDelay())
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Copies the stored number as decimal text together with its unit into the editable property.
   */
  protected fun ConnectionConfigDurationProperty.applyStateProperty(
    property: ConnectionConfigDurationStateProperty,
  ) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  /**
   * Each change is persisted into the given state property for the lifetime. Non-numeric text is
   * stored as 0, so "250" becomes 250 and "abc" becomes 0.
   */
  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
    lifetime: Lifetime,
    stateProperty: ConnectionConfigDurationStateProperty,
  ) {
    subscribeOnChange(lifetime) {
      stateProperty.value = it.value.toLongOrNull() ?: 0
      stateProperty.unit = it.unit
    }
  }

  /**
   * Values below 1000 are padded to 4 characters, so 42 becomes "  42". Larger values are
   * converted to seconds as a Double, so 1500 becomes 1.5, then formatted and left-padded to 5
   * characters.
   */
  private fun delayPresentation(valueMs: Int): String = when {
    valueMs < 1000 -> "${valueMs.toString().padStart(4)}"
    else -> "${"".format(valueMs / 1000.toDouble()).padStart(5)}"
  }

  companion object {
    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * The unit choices offered exclude nanoseconds and microseconds, leaving milliseconds up to
     * days.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
      it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
    }
  }
}
