/*
 * These tests cover three kinds of behaviour. Connection classes fail with an Error as soon as
 * they are constructed or loaded. The wire registry really sweeps, finds, refuses and disconnects
 * wires. The connection widget's model writes edits into its state and into ConnectionSettings,
 * and the session and distribution models round-trip JSON. Every registry and default wire channel
 * is made from the per-test lifetime, which tearDown ends. The widget tests share one companion
 * state, so each test sets a fresh one before building its model.
 */
package com.intellij.platform.split.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.split.connection.R.ObservableProperty
import com.intellij.platform.split.connection.R.ReliableFrameSender
import com.intellij.platform.split.connection.client.wire.registry.WireEntry
import com.intellij.platform.split.connection.client.wire.registry.WireRegistry
import com.intellij.platform.split.connection.controlCenterTab.ConnectionConfigInternalWidgetModel
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.impl.transport.creator.TransportCreatorRegistry
import com.intellij.platform.split.connection.settings.timeouts.TransportTimeoutSettings.ConnectionSettings
import com.intellij.platform.split.connection.transport.channel.FrameChannel
import com.jetbrains.codeWithMe.R.DistributionInfo2
import com.jetbrains.codeWithMe.R.SessionConfig
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.channels.SocketChannel
import java.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class ConnectionTest {
  /**
   * Nested in Lifetime.Eternal so that tearDown can end everything a test built on it without
   * touching Eternal itself.
   */
  private val lifetime = Lifetime.Eternal.createNested()

  @AfterEach
  fun tearDown() {
    // Ends the registries and the default channel lifetimes of the entries, so nothing one test
    // started keeps running into the next.
    lifetime.terminate()
  }

  /** The job's class reads its empty string table when it loads: the first use fails there, later ones find no class. */
  private fun assertStopsAtHiddenStrings(start: () -> Any) {
    // Either error is accepted because only the first use in a JVM fails inside the static
    // initializer. After that the class stays uninitialised and every later use throws
    // NoClassDefFoundError, so the tests pass in any order.
    val error = assertThrows<Error> { start() }
    assertTrue(error is ExceptionInInitializerError && error.cause is StringIndexOutOfBoundsException || error is NoClassDefFoundError, "$error")
  }

  /**
   * Class.forName(String) also initialises the class, so loading alone runs the initializer for
   * classes these tests do not construct.
   */
  private fun load(name: String) = Class.forName("com.intellij.platform.split.connection.$name")

  @Test fun `connection state stops at its hidden strings`() = assertStopsAtHiddenStrings { ObservableProperty() }

  @Test fun `reliable frame delivery stops at its hidden strings`() = assertStopsAtHiddenStrings { ReliableFrameSender(lifetime, "test", false) }

  @Test fun `racing transport creators stops at its hidden strings`() = assertStopsAtHiddenStrings { TransportCreatorRegistry(lifetime) }

  @Test fun `one connection attempt stops at its hidden strings`() = assertStopsAtHiddenStrings { load("impl.transport.creator.ConnectionAttempt") }

  @Test fun `the state machine base stops at its hidden strings`() = assertStopsAtHiddenStrings { load("k.k.R") }

  @Test fun `the QUIC stream transport stops at its hidden strings`() = assertStopsAtHiddenStrings { load("network.quic.QuicClientStreamTransport") }

  @Test fun `the STUN lookup stops at its hidden strings`() = assertStopsAtHiddenStrings { load("network.quic.StunConnector") }

  @Test fun `the TURN keep-alive stops at its hidden strings`() = assertStopsAtHiddenStrings { load("network.turn.TurnClientStartKeepAliveThread2") }

  @Test fun `the write-behind channel stops at its hidden strings`() = assertStopsAtHiddenStrings { load("transport.channel.AsyncFlushChannel") }

  @Test fun `the frame channel and its close-down loop stop at their hidden strings`() {
    // An unconnected SocketChannel is enough for the constructor; use closes it even though the
    // constructor throws.
    SocketChannel.open().use { channel -> assertStopsAtHiddenStrings { FrameChannel(lifetime, "test", channel) } }
    assertStopsAtHiddenStrings { load("transport.channel.ConnectionCloser") }
  }

  // The wire registry

  private fun entry(name: String, size: Long = 0, channel: LifetimeDefinition = lifetime.createNested()) =
    WireEntry(WireEntry.State(WireEntry.Session(ClientId(name), "wire", null).apply { totalRetainedSize = size }, WireEntry.Channel(channel)))

  /**
   * Sorted client ids, so comparisons do not depend on the order the registry keeps.
   */
  private fun WireRegistry.names() = getAllEntries().map { it.state.session.clientId.value }.sorted()

  private fun waitFor(condition: () -> Boolean) {
    // Polls every 20 ms for up to 5 s and returns quietly on timeout, so the assertion after each
    // call is what reports a failure.
    val deadline = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
  }

  @Test
  fun `the wire registry's sweeps remove wires in use that are too large, then those unused past the expiry`() {
    // The size limit is 500, small holds 100, and large and idle hold 900 each. The first sweep
    // drops large because it is used and over the limit, leaving idle and small. Once the 300 ms
    // expiry has passed, small goes too because it was used. Idle was never used, so it stays
    // despite its size.
    val registry = WireRegistry(lifetime, verbose = true, autoRelease = true, expiry = Duration.ofMillis(300), idleTimeout = Duration.ofMillis(20), sizeLimit = 500)
    val large = entry("large", 900)
    for ((name, entry) in listOf("small" to entry("small", 100), "large" to large, "idle" to entry("idle", 900))) registry.add(ClientId(name), entry)
    registry.recordLastUsed(registry.getEntry(ClientId("small")))
    registry.recordLastUsed(large)
    waitFor { registry.names() == listOf("idle", "small") }
    assertEquals(listOf("idle", "small"), registry.names())
    // Removing a wire ends its channel lifetime, though not necessarily at the same moment, hence
    // the wait.
    waitFor { !large.state.channel.lifetime.isAlive }
    assertFalse(large.state.channel.lifetime.isAlive)
    waitFor { registry.names() == listOf("idle") }
    assertEquals(listOf("idle"), registry.names())
  }

  @Test
  fun `a client has one wire, kept while its channel lives`() {
    val registry = WireRegistry(lifetime, verbose = false)
    val channel = lifetime.createNested()
    // The first call stores the factory's entry; the second returns that same instance (checked by
    // identity) and its factory result is discarded.
    val first = registry.getOrCreate(ClientId("a")) { entry("a", channel = channel) }
    assertTrue(registry.getOrCreate(ClientId("a")) { entry("a") } === first)
    // A second wire for a client already present is refused rather than replacing the first.
    assertThrows<IllegalStateException> { registry.add(ClientId("a"), entry("a")) }
    // Ending the channel lifetime alone removes the entry: findEntry then gives null while
    // getEntry throws.
    channel.terminate()
    assertEquals(null, registry.findEntry(ClientId("a")))
    assertThrows<IllegalStateException> { registry.getEntry(ClientId("a")) }
  }

  @Test
  fun `a wire goes stale only once used and past the expiry, one without expiry never does`() {
    // A zero expiry means a used wire is already past its expiry.
    val registry = WireRegistry(lifetime, verbose = false, expiry = Duration.ZERO)
    registry.add(ClientId("a"), entry("a"))
    assertFalse(registry.checkStale(ClientId("a")))
    registry.closeIfStale(ClientId("a"))
    assertTrue(registry.checkStale(ClientId("a")))
    registry.remove(ClientId("a"))
    // Once removed, the client is simply not stale; checkStale does not throw for an unknown id.
    assertFalse(registry.checkStale(ClientId("a")))
    val noExpiry = WireRegistry(lifetime, verbose = false)
    // A lastUsed of 0 is as old as a use can be, yet without an expiry the wire still never counts
    // as stale.
    noExpiry.add(ClientId("b"), entry("b").apply { lastUsed = 0 })
    assertFalse(noExpiry.checkStale(ClientId("b")))
  }

  @Test
  fun `disconnecting a client closes its wire, and releasing wires automatically needs an expiry`() {
    val registry = WireRegistry(lifetime, verbose = false)
    val wire = entry("a")
    registry.add(ClientId("a"), wire)
    // The entry leaves the registry at once, while its channel lifetime ends later, hence waitFor
    // below.
    registry.disconnect(ClientId("a"))
    assertEquals(emptyList<String>(), registry.names())
    waitFor { !wire.state.channel.lifetime.isAlive }
    assertFalse(wire.state.channel.lifetime.isAlive)
    // Automatic release with no expiry is rejected when the registry is built.
    assertThrows<IllegalStateException> { WireRegistry(lifetime, verbose = false, autoRelease = true) }
  }

  // The connection widget's model

  private class WidgetModel(lifetime: Lifetime, project: Project) : ConnectionConfigInternalWidgetModel(lifetime, project) {
    /**
     * The model's state and registry come from the companion, so the test reads back exactly what
     * the model wrote; both ping values are fixed at 0.
     */
    override val componentState: ConnectionConfigurationWidgetState get() = state
    override fun getUiPings(project: Project): IPropertyView<Int> = Property(0)
    override fun getDirectPings(project: Project): IPropertyView<Int> = Property(0)
    override fun getWireStorage(): WireRegistry = wires

    /**
     * Assumes the idle timeout is the first of the model's configuration properties.
     */
    val idleTimeout get() = connectionConfigProperties.first() as ConnectionConfigDurationProperty

    companion object {
      /**
       * Shared by every instance, so each widget test replaces it before building a model.
       */
      var state = ConnectionConfigurationWidgetState()
      /**
       * Built on Lifetime.Eternal because the companion outlives each test's lifetime.
       */
      val wires = WireRegistry(Lifetime.Eternal, verbose = false)
    }
  }

  @Test
  fun `the connection widget keeps edited delays and timeouts in its state and settings, and resets them`() {
    WidgetModel.state = ConnectionConfigurationWidgetState()
    val model = WidgetModel(lifetime, ProjectManager.getInstance().defaultProject)
    // The field takes text; the model parses "300" into the number kept in the state.
    model.delayPingDirectProperty.value.set("300")
    model.idleTimeout.value.set("45")
    // The value 45 with the seconds unit reaches the global ConnectionSettings as 45 seconds.
    model.idleTimeout.unit.set(DurationUnit.SECONDS)
    assertEquals(300, WidgetModel.state.delayPingDirect.value)
    assertEquals(45.seconds, ConnectionSettings.connectionIdleTimeout)
    assertEquals(DurationUnit.SECONDS, WidgetModel.state.connectionIdleTimeout.unit)
    // Reset brings the delay back to 0 and the global idle timeout back to 30 seconds.
    model.resetConfiguration()
    assertEquals(0, WidgetModel.state.delayPingDirect.value)
    assertEquals(30.seconds, ConnectionSettings.connectionIdleTimeout)
  }

  @Test
  fun `a timeout that is not a whole number leaves the setting as it was`() {
    WidgetModel.state = ConnectionConfigurationWidgetState()
    val model = WidgetModel(lifetime, ProjectManager.getInstance().defaultProject)
    // "soon" does not parse as a whole number, so the global setting keeps its 30 seconds.
    model.idleTimeout.value.set("soon")
    assertEquals(30.seconds, ConnectionSettings.connectionIdleTimeout)
    // Resets the model so the global settings and the shared state are left as other tests expect
    // them.
    model.resetConfiguration()
  }

  // The JSON models

  @Test
  fun `session and distribution models read their JSON and write it again`() {
    val session = """{"name":"s","path":"/p","kind":"direct","source":"a.zip","target":"b","items":["x"],"config":"k=v","tags":["t"]}"""
    // The comparison is on exact strings, so the input's key order and values must match what the
    // encoder writes.
    assertEquals(session, Json.encodeToString(SessionConfig.serializer(), Json.decodeFromString(SessionConfig.serializer(), session)))
    val distribution = Json.decodeFromString(DistributionInfo2.serializer(),
      """{"protocolV":"1","productCode":"IU","clientUrl":"u","compatibleClientUrl":null,"jreUrl":null,"rcSet":[{"name":"m"}],"extraFiles":[{"url":"j"}]}""")
    // Nulls and nested objects decode; only the single extra file's url is checked.
    assertEquals("j", distribution.extraFiles!!.single().url)
  }

  @Test
  fun `a session without its required fields is refused`() {
    // Only name and path are given, so decoding stops on the first missing required field.
    assertThrows<SerializationException> { Json.decodeFromString(SessionConfig.serializer(), """{"name":"s","path":"/p"}""") }
  }
}
