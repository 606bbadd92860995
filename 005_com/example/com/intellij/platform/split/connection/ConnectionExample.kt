/*
 * Command-line driver for the connection library: the first argument picks a job, the rest are
 * that job's arguments, and each job prints what the library gives back. The certificate and
 * invite jobs wrap their work in runCatching, so a refusal is printed rather than thrown. The wire
 * and widget jobs build real registries and models and print their state between steps. All jobs
 * share one lifetime nested in the eternal one, and names not handled in main fall through to
 * stop.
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
import com.intellij.platform.split.connection.settings.timeouts.TransportTimeoutSettings
import com.intellij.platform.split.connection.transport.channel.FrameChannel
import com.jetbrains.codeWithMe.R.DistributionInfo2
import com.jetbrains.codeWithMe.R.SessionConfig
import com.jetbrains.codeWithMe.certificate.CertificateChainValidator
import com.jetbrains.codeWithMe.certificate.InviteLink
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlinx.serialization.json.Json
import java.io.File
import java.nio.channels.SocketChannel
import java.time.Duration

/**
 * Example of 005_com: does the host's part of the jobs that the host calls through the part's API on the arguments,
 * and prints what the part answers.
 */
object ConnectionExample {
  /**
   * Prefix for the names that load resolves, so jobs name classes relative to this package.
   */
  private const val PACKAGE = "com.intellij.platform.split.connection"

  @JvmStatic
  fun main(args: Array<String>) {
    // The job's arguments without the job name; this list is empty when only the name is given.
    val rest = args.drop(1)
    val lifetime = Lifetime.Eternal.createNested()
    when (args.firstOrNull()) {
      // CERTIFICATE TRUSTED...: validates a certificate file against trusted certificate files
      "cert" -> println(runCatching {
        // rest[0] is the certificate to check, and every later path is read in full as a trusted
        // certificate.
        CertificateChainValidator(rest.drop(1).map { File(it).readBytes() }).validate(File(rest[0]).readBytes(), emptyList(), true)
      }.fold({ "valid: ${it.certificate.subjectX500Principal}" }, { "refused: $it" }))
      // LINK: parses and verifies an invite link
      "invite" -> println(runCatching { InviteLink(rest[0]) }.fold({ "invite for ${it.host}" }, { "refused: $it" }))
      // LIMIT NAME:SIZE[:used]...: a client's wire per argument; the registry's size and expiry sweeps remove them
      "wires" -> wires(lifetime, rest[0].toLong(), rest.drop(1))
      // DIRECT-PING-DELAY-MS IDLE-TIMEOUT-MS: edits of the connection widget's model, then its reset
      "widget" -> widget(lifetime, rest[0], rest[1])
      // session JSON | distribution JSON: the JSON models read and written again
      "json" -> println(when (rest[0]) {
        "session" -> Json.encodeToString(SessionConfig.serializer(), Json.decodeFromString(SessionConfig.serializer(), rest[1]))
        else -> Json.decodeFromString(DistributionInfo2.serializer(), rest[1]).toString()
      })
      // state, reliable, race, attempt, machine, quic, stun, turn, flush, frames, closer: jobs that stop at hidden strings
      else -> println(stop(args.firstOrNull(), lifetime) ?: "usage: cert CERTIFICATE TRUSTED... | invite LINK | wires LIMIT NAME:SIZE[:used]... | " +
                                                         "widget DELAY-MS IDLE-TIMEOUT-MS | json session|distribution JSON | " +
                                                         "state | reliable | race | attempt | machine | quic | stun | turn | flush | frames | closer")
    }
    // Terminating here also ends the nested lifetimes of the wire channels made during the job.
    lifetime.terminate()
  }

  /** Runs the start of a job whose class needs its hidden strings, and tells where it stops. */
  private fun stop(job: String?, lifetime: Lifetime): String? {
    // Each job is wrapped in a lambda so that its failure happens inside runCatching below, not
    // while the job is being chosen. An unknown name returns null, which main turns into the usage
    // text.
    val start: () -> Any = when (job) {
      "state" -> { -> ObservableProperty() }
      "reliable" -> { -> ReliableFrameSender(lifetime, "example", false) }
      "race" -> { -> TransportCreatorRegistry(lifetime) }
      "frames" -> { -> FrameChannel(lifetime, "example", SocketChannel.open()) }
      "attempt" -> { -> load("impl.transport.creator.ConnectionAttempt") }
      "machine" -> { -> load("k.k.R") }
      "quic" -> { -> load("network.quic.QuicClientStreamTransport") }
      "stun" -> { -> load("network.quic.StunConnector") }
      "turn" -> { -> load("network.turn.TurnClientStartKeepAliveThread2") }
      "flush" -> { -> load("transport.channel.AsyncFlushChannel") }
      "closer" -> { -> load("transport.channel.ConnectionCloser") }
      else -> return null
    }
    // A static initializer that throws surfaces as ExceptionInInitializerError with the original
    // error as its cause, so both are printed.
    return runCatching(start).fold({ "started: $it" }, { "stops where its class loads (hidden strings): $it, caused by ${it.cause}" })
  }

  /**
   * The one-argument Class.forName initializes the class, and that is what runs its initializer.
   */
  private fun load(name: String) = Class.forName("$PACKAGE.$name")

  private fun wires(lifetime: Lifetime, sizeLimit: Long, specs: List<String>) {
    val expiry = Duration.ofMillis(300)
    // The expiry is 300 ms and the idle timeout 50 ms, so both sweeps fall within the sleeps
    // below.
    val registry = WireRegistry(lifetime, verbose = true, autoRelease = true, expiry = expiry, idleTimeout = Duration.ofMillis(50), sizeLimit = sizeLimit)
    for (spec in specs) {
      // Destructuring takes only the first two parts. For example, alice:2048:used gives the name
      // alice and the size 2048, and the used marker is read from the spec's ending below.
      val (name, size) = spec.split(":")
      // The retained size is set on the session so that the size sweep has a number to compare
      // with the limit. Each wire gets its own nested lifetime, which closing the entry
      // terminates.
      val entry = WireEntry(WireEntry.State(WireEntry.Session(ClientId(name), "wire", null).apply { totalRetainedSize = size.toLong() },
                                            WireEntry.Channel(lifetime.createNested())))
      registry.add(ClientId(name), entry)
      // Only wires marked used get a last-use time; the others keep a null lastUsed.
      if (spec.endsWith(":used")) registry.recordLastUsed(entry)
    }
    // Names are sorted so that the printed lists can be compared across steps.
    fun names() = registry.getAllEntries().map { it.state.session.clientId.value }.sorted()
    println("registered: ${names()}")
    // 150 ms spans three idle timeouts but stays under the 300 ms expiry. After the further 500
    // ms, 650 ms in all, the used wires are past their expiry.
    Thread.sleep(150)
    println("after the size sweep (limit $sizeLimit bytes for wires in use): ${names()}")
    Thread.sleep(500)
    println("after the expiry sweep (${expiry.toMillis()} ms since last use): ${names()}")
  }

  private fun widget(lifetime: Lifetime, delay: String, idleTimeout: String) {
    // The model is given the default project, since no real project is open.
    val model = ExampleWidgetModel(lifetime, ProjectManager.getInstance().defaultProject)
    val state = model.componentState
    // Each call reads the shared state, the global idle timeout setting and the wire property
    // afresh, so each of the three prints shows the values at that step.
    fun show(title: String) = println("$title: direct ping delay ${state.delayPingDirect.value} ${state.delayPingDirect.unit}, " +
                                      "idle timeout ${TransportTimeoutSettings.ConnectionSettings.connectionIdleTimeout}, " +
                                      "wire ${model.wireConnectionStateProperty.value}")
    show("initially")
    // Both edits are set as text. The ping delay goes into its own property and the idle timeout
    // into the first property of the list; text that is not a whole number stays as it is.
    model.delayPingDirectProperty.value.set(delay)
    (model.connectionConfigProperties.first() as ConnectionConfigDurationProperty).value.set(idleTimeout)
    show("edited")
    // Restores the model's configuration, and the last print shows what the reset put back.
    model.resetConfiguration()
    show("reset")
  }

  /** The widget's panel model as the control center would give it: its state, pings and wires. */
  private class ExampleWidgetModel(lifetime: Lifetime, project: Project) : ConnectionConfigInternalWidgetModel(lifetime, project) {
    /**
     * Every model returns the one STATE object, so the state that widget reads is the state this
     * model edits.
     */
    override val componentState: ConnectionConfigurationWidgetState get() = STATE
    /**
     * Ping counts are fixed at 0 because no host is connected.
     */
    override fun getUiPings(project: Project): IPropertyView<Int> = Property(0)
    override fun getDirectPings(project: Project): IPropertyView<Int> = Property(0)
    /**
     * Wire storage is a separate registry bound to the eternal lifetime, not the one that the
     * wires job builds.
     */
    override fun getWireStorage(): WireRegistry = WIRES

    companion object {
      /**
       * These are kept in the companion so that the same state and registry outlive any single
       * model.
       */
      val STATE = ConnectionConfigurationWidgetState()
      val WIRES = WireRegistry(Lifetime.Eternal, verbose = false)
    }
  }
}
