/*
 * Keeps one WireEntry per ClientId in a concurrent map and decides when entries are closed.
 * Entries join through add or getOrCreate and leave either when their channel lifetime ends or
 * through removeEntry, which drops the map slot and closes the state on the EDT. recordLastUsed
 * stamps an entry's lastUsed. With autoRelease, a background loop closes entries whose lastUsed is
 * older than expiry; with verbose, another loop closes used entries whose session retains more
 * than the size limit. Clearing lastUsed through remove exempts an entry from both loops, and both
 * loops stop with the registry lifetime.
 */
package com.intellij.platform.split.connection.client.wire.registry

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.impl.transport.creator.TransportInfo
import com.intellij.platform.split.connection.settings.split.limits.ConnectionSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly

private val LOG = logger<WireRegistry>()

class WireRegistry(
  private val lifetime: Lifetime,
  private val verbose: Boolean = true,
  private val autoRelease: Boolean = false,
  private val expiry: Duration? = null,
  private val idleTimeout: Duration? = null,
  private val sizeLimit: Long? = null,
) {
  // The idle timeout falls back to ConnectionSettings and is read once, when each background loop
  // starts, so it fixes the delay for that loop's whole run.
  private fun getIdleTimeout(): Duration = idleTimeout ?: ConnectionSettings.checkInterval.value.toJavaDuration()
  // Has no fallback: it throws when no expiry was given, and init relies on this to reject
  // autoRelease without an expiry.
  private fun getExpiry(): Duration = expiry ?: error("")
  // The fallback setting is read on every size check, so a changed limit applies at the next
  // check.
  private fun getSizeLimit(): Long = sizeLimit ?: ConnectionSettings.retainedSizeLimit.value.toLong()

  // Keyed by ClientId; putIfAbsent in add keeps at most one entry per client.
  private val entries = ConcurrentHashMap<ClientId, WireEntry>()

  fun size(): Int = entries.size

  fun isAlive(clientId: ClientId) = entries.containsKey(clientId).also {
    LOG.info("" + clientId.value + "" + it)
  }

  fun getEntry(clientId: ClientId): WireEntry =
    findEntry(clientId) ?: error("" + clientId.value + "")

  fun findEntry(clientId: ClientId): WireEntry? {
    val entry = entries[clientId]
    LOG.info("" + clientId.value + "" + entry)
    return entry
  }

  // Returns a snapshot list; the map is iterated weakly consistently, so entries added or removed
  // during the call may or may not appear.
  fun findEntries(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> =
    entries.filter { filter(it.key, it.value) }.mapNotNull { it.value }

  fun findConnectionState(clientId: ClientId): TransportInfo? {
    LOG.info("" + clientId.value + "")
    val entry = findEntry(clientId)
    if (entry == null) {
      LOG.info("" + clientId.value + "")
      return null
    }
    val state = entry.state.session.transportInfo
    if (state == null) {
      LOG.info("" + entry.state.session.name + "")
      return null
    }
    LOG.info("" + clientId.value + "")
    return state
  }

  // An existing entry is returned as is; only a newly created one gets registered.
  fun getOrCreate(
    clientId: ClientId,
    creator: () -> WireEntry,
  ): WireEntry {
    // The lookup and the add are separate steps, so if another caller registers the same client in
    // between, add throws instead of returning that entry.
    findEntry(clientId)?.let { return it }
    val entry = creator()
    add(clientId, entry)
    return entry
  }

  fun getAllEntries(): List<WireEntry> = entries.values.toList()

  // The entry stays registered for as long as its channel lifetime is alive.
  fun add(clientId: ClientId, wireEntry: WireEntry) {
    val entryProtocol = wireEntry.state.session.description
    LOG.info("" + entryProtocol + "" + clientId.value + "")
    // bracketIfAlive runs the first block only while the channel lifetime is alive and the second
    // when it terminates; on an already ended lifetime the entry is never stored.
    wireEntry.state.channel.lifetime.bracketIfAlive({
      // putIfAbsent makes a second registration for the same client fail instead of replacing the
      // first.
      val existing = entries.putIfAbsent(clientId, wireEntry)
      if (existing != null) {
        error("" + clientId.value + "" + existing.state.session.description + "")
      }
    }, {
      entries.remove(clientId)
      LOG.info("" + clientId.value + "")
    })

    LOG.info("" + entryProtocol + "" + clientId.value + "")
  }

  fun disconnect(id: ClientId) {
    LOG.info("" + id.value + "")
    // getEntry throws when the client is unknown, unlike close, which ignores an unknown client.
    removeEntry(getEntry(id))
  }

  private fun removeEntry(wireEntry: WireEntry) {
    val wireState = wireEntry.state
    // Removes by the session's own clientId; removedEntry is null if the slot was already gone,
    // for example after the channel lifetime ended.
    val removedEntry = entries.remove(wireState.session.clientId)
    val entryProtocol = wireState.session.description
    LOG.info("" + entryProtocol + "" + wireEntry.state.session.clientId.value + "")
    // Closing is queued on the EDT with any modality so it also runs while a modal dialog is open;
    // it is cancelled if the registry lifetime ends first.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      wireState.close(removedEntry)
    }
  }


  fun close(clientId: ClientId) {
    LOG.info("" + clientId.value + "")
    val entry = findEntry(clientId)
    LOG.info("" + clientId.value + "" + (entry != null))
    if (entry == null) return
    removeEntry(entry)
  }

  // Marks the entry as just used.
  fun closeIfStale(clientId: ClientId) {
    LOG.info("" + clientId.value + "")
    val entry = findEntry(clientId)
    if (entry == null) {
      LOG.info("" + clientId.value + "")
      return
    }
    recordLastUsed(entry)
  }

  fun closeAll() {
    LOG.debug { "" + entries.size + "" }
    // Only entries that isStale reports are removed; iterating a ConcurrentHashMap while
    // removeEntry deletes from it does not throw.
    for (entry in entries.values) {
      release(entry)
    }
  }

  private fun checkAll() {
    LOG.debug { "" + entries.size + "" }
    for (entry in entries.values) {
      checkEntry(entry)
    }
  }

  fun recordLastUsed(wireEntry: WireEntry) {
    // Wall-clock milliseconds, the same clock isStale compares against.
    val currentMillis = System.currentTimeMillis()

    val entryProtocol = wireEntry.state.session.description
    val lastUsedFormatted = FORMATTER
      .withZone(ZoneId.systemDefault())
      .format(Instant.ofEpochMilli(currentMillis))

    LOG.info("" + entryProtocol + "" + lastUsedFormatted + "" + currentMillis + "")
    wireEntry.lastUsed = currentMillis
  }

  private fun release(wireEntry: WireEntry) {
    val entryProtocol = wireEntry.state.session.description
    LOG.debug { "" + entryProtocol + "" }
    if (!isStale(wireEntry)) {
      LOG.debug { "" + entryProtocol + "" }
      return
    }
    LOG.info("" + entryProtocol + "" + Formats.formatDuration(getExpiry()) + "")
    removeEntry(wireEntry)
  }

  private fun checkEntry(wireEntry: WireEntry) {
    val entryProtocol = wireEntry.state.session.description
    LOG.debug { "" + entryProtocol + "" }
    // Entries with no lastUsed, whether never stamped or cleared by remove, are skipped whatever
    // their size.
    if (wireEntry.lastUsed == null) {
      LOG.debug { "" + entryProtocol + "" }
      return
    }

    val totalRetainedSize = wireEntry.state.session.totalRetainedSize
    // A size equal to the limit still counts as within it.
    if (totalRetainedSize <= getSizeLimit()) {
      LOG.debug { "" + entryProtocol + "" + formatBytes(totalRetainedSize) + "" + formatBytes(getSizeLimit()) }
      return
    }
    LOG.info("" + entryProtocol + "" + formatBytes(totalRetainedSize) + "" + formatBytes(getSizeLimit()))
    removeEntry(wireEntry)
  }

  fun remove(id: ClientId) {
    val entry = findEntry(id) ?: return
    remove(entry)
  }

  fun remove(wireEntry: WireEntry) {
    LOG.info("" + wireEntry.state.session.description + "")
    // Clearing lastUsed makes isStale return false and checkEntry skip the entry, so neither
    // background loop closes it; the entry stays in the map.
    wireEntry.lastUsed = null
  }

  @TestOnly
  fun checkStale(clientId: ClientId): Boolean = isEntryStale(clientId)

  private fun isEntryStale(clientId: ClientId): Boolean = isStale(getEntry(clientId))

  // An entry is stale once the expiry has passed since it was last used.
  private fun isStale(wireEntry: WireEntry): Boolean {
    val entryProtocol = wireEntry.state.session.description
    LOG.debug { "" + entryProtocol + "" }
    // Tests the field rather than calling getExpiry, so a registry without expiry never treats
    // entries as stale and never throws here.
    if (expiry == null) {
      LOG.debug { "" + entryProtocol + "" }
      return false
    }
    val lastUsed = wireEntry.lastUsed
    if (lastUsed == null) {
      LOG.info("" + entryProtocol + "")
      return false
    }
    // Example: lastUsed 1_000_000 and a 5-minute expiry give deadline 1_300_000; at now 1_150_000
    // the entry has 150 seconds left, logged as 2 minutes by integer division, and is kept.
    val deadline = lastUsed + getExpiry().toMillis()
    val now = System.currentTimeMillis()
    if (now < deadline) {
      val secondsLeft = (deadline - now) / 1000
      val minutesLeft = secondsLeft / 60
      LOG.debug { "" + entryProtocol + "" + secondsLeft + "" + minutesLeft + "" }
      return false
    }
    LOG.info("" + entryProtocol + "" + wireEntry)
    return true
  }

  private suspend fun runExpiryChecks(lifetime: Lifetime, delay: Duration = getIdleTimeout()) {
    runPeriodically(lifetime, delay, "") { closeAll() }
  }

  private suspend fun runSizeChecks(lifetime: Lifetime, delay: Duration = getIdleTimeout()) {
    runPeriodically(lifetime, delay, "") { checkAll() }
  }

  // Runs the action until the lifetime or the coroutine ends; failures are logged and the loop goes on.
  private suspend fun runPeriodically(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
    LOG.info("" + moniker + "" + delay)
    while (lifetime.isAlive && coroutineContext.isActive) {
      try {
        action()
        delay(delay)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        LOG.error("" + moniker + "" + e.message, e)
      }
    }
  }

  private fun formatBytes(bytesSize: Long): String {
    // Integer division truncates: 3_145_728 bytes give 3 MiB, and 1_500_000 give 1.
    val MIB = 1024 * 1024
    val bytesSizeMb = bytesSize / MIB
    return "" + bytesSize + "" + bytesSizeMb + ""
  }


  init {
    LOG.debug {
      "" + verbose + "" + autoRelease + "" + expiry?.let { Formats.formatDuration(it) } +
      "" + idleTimeout?.let { Formats.formatDuration(it) } + "" + sizeLimit
    }

    lifetime.onTermination {
      logStarted()
    }

    if (autoRelease) {
      // Called only for its throw, so autoRelease without an expiry fails in the constructor
      // rather than later in the loop.
      getExpiry()
      lifetime.launch(Dispatchers.IO) {
        runExpiryChecks(lifetime)
      }
    }

    if (verbose) {
      // verbose switches on the periodic size checks.
      lifetime.launch(Dispatchers.IO) {
        runSizeChecks(lifetime)
      }
    }

  }

  private fun logStarted() = LOG.info("")

  companion object {
    private val FORMATTER: DateTimeFormatter = (DateTimeFormatter.ofPattern(""))
  }
}
