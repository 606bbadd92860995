/*
 * Keeps retrying a thin-client connection to the target held in a StateFlow until one attempt
 * succeeds, then stays suspended until its scope is cancelled. run starts a background progress
 * logger and gives each attempt its own nested lifetime. It retries ordinary failures after a
 * configured delay and rethrows cancellation. It also rethrows non-retryable failures unless the
 * target URI changed meanwhile. The companion holds the tables and per-slot caches that decrypt
 * uses to build the log message fragments.
 */
package com.jetbrains.thinclient.R

import com.intellij.platform.split.connection.k.R.S
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.FatalConnectionException
import com.jetbrains.thinclient.connection.settings.ReconnectSettings
import com.jetbrains.thinclient.connection.state.ConnectionStates
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

internal class ReconnectLoop(
  private val flow: StateFlow<ClientState>,
  private val owner: ThinClientConnectionManager,
  private val tracker: ProtocolPingTracker,
) {

  /**
   * Retries the connection to the current target of [flow] until an attempt succeeds,
   * then stays suspended until the surrounding scope is cancelled.
   */
  suspend fun run(scope: CoroutineScope): Nothing {
    // This snapshot feeds only the first log line and the progress logger, so progress messages
    // keep naming the first target even if the flow later points elsewhere.
    val initial = flow.value
    owner.log(ThinClientConnectionManager.LOG, decrypt(-851483140, -851478521, STRING_KEY) + initial.uri)
    // The progress job runs in the same scope; it is cancelled after a successful connect, and
    // otherwise ends when the scope is cancelled.
    val progressJob = scope.launch(Dispatchers.Default) {
      trackReconnectProgress(initial, scope)
    }
    // One connection lifetime spans the whole run, and each attempt nests under it, so a failed
    // attempt's lifetime can be terminated while a successful one stays alive.
    val connectionLifetime = owner.connectionLifetimes.next()
    var current = flow.value
    val start = TimeSource.Monotonic.markNow()
    while (true) {
      scope.ensureActive()
      // Re-reading the flow on every iteration makes each retry target the latest state rather
      // than the one seen at start.
      current = flow.value
      ConnectionStates.current.update(ConnectionStateKind.Connecting)
      val attempt = connectionLifetime.createNested()
      try {
        // On success the loop breaks with current holding the state that was connected, which the
        // final log uses.
        owner.connect(attempt.lifetime, current)
        break
      } catch (e: CancellationException) {
        attempt.terminate()
        throw e
      } catch (e: Throwable) {
        attempt.terminate()
        // Every non-cancellation failure is reported with both ping values before it is classified
        // as retryable or not.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          owner.statistics.sessionInfo.connectionType,
          true,
          owner.statistics.sessionInfo.clientType,
          tracker.pingDirect.value,
          tracker.pingUiThread.value,
        )
        if (e is S || e is FatalConnectionException) {
          // A non-retryable failure only ends the loop if the target has not changed meanwhile
          val newUri = flow.value.uri
          // A changed target skips the warning and the delay and goes straight to a new attempt
          // against the new URI.
          if (current.uri != newUri) {
            owner.log(
              ThinClientConnectionManager.LOG,
              decrypt(-851483139, -851494851, STRING_KEY) + newUri +
                decrypt(-851483138, -851504580, STRING_KEY) + current.uri +
                decrypt(-851483137, 851494063, STRING_KEY),
            )
            continue
          }
          // Both branches only differ in their warning text; either way the same exception is
          // rethrown and ends run.
          if (e is S) {
            owner.logWarning(
              ThinClientConnectionManager.LOG,
              decrypt(-851483144, 851485053, STRING_KEY) + e.message + decrypt(-851483143, 851488206, STRING_KEY),
              e,
            )
          } else {
            owner.logWarning(
              ThinClientConnectionManager.LOG,
              decrypt(-851483142, 851504665, STRING_KEY) + (e as com.intellij.platform.split.connection.k.R.R).message +
                decrypt(-851483141, -851490401, STRING_KEY),
              e,
            )
          }
          throw e
        }
        // The delay is read on each failure, so a changed setting applies from the next retry.
        val retryDelay = ReconnectSettings.getInstance().retryDelay
        owner.logWarning(
          ThinClientConnectionManager.LOG,
          decrypt(-851483148, 851506527, STRING_KEY) + e.message + decrypt(-851483147, -851507668, STRING_KEY) + retryDelay,
          e,
        )
        // delay is cancellable, so cancelling the scope during the wait ends the loop with a
        // CancellationException.
        delay(retryDelay)
      }
    }
    // Measured from before the first attempt, so the elapsed time includes every failed attempt
    // and retry delay.
    val elapsed = start.elapsedNow()
    progressJob.cancel()
    // Checking again after stopping the progress job keeps a scope cancelled at the moment of
    // success from reporting a reconnect.
    scope.ensureActive()
    owner.onReconnected(elapsed)
    owner.log(
      ThinClientConnectionManager.LOG,
      decrypt(-851483146, -851501944, STRING_KEY) + current.uri +
        decrypt(-851483145, -851492792, STRING_KEY) + elapsed.inWholeMilliseconds +
        decrypt(-851483152, -851500487, STRING_KEY),
    )
    // run never returns normally, which matches its Nothing return type.
    awaitCancellation()
  }

  /** Tells, while the loop runs, how long the client has been reconnecting to [initial]'s host. */
  private suspend fun trackReconnectProgress(initial: ClientState, scope: CoroutineScope) {
    // This mark is taken separately from run's, so its seconds can differ slightly from the
    // reported elapsed time.
    val start = TimeSource.Monotonic.markNow()
    // The first progress line appears only after one full interval, so a reconnect faster than
    // five seconds logs nothing here.
    while (scope.isActive) {
      delay(PROGRESS_INTERVAL)
      owner.log(ThinClientConnectionManager.LOG, "reconnecting to ${initial.uri} for ${start.elapsedNow().inWholeSeconds} s")
    }
  }

  private companion object {
    private val PROGRESS_INTERVAL = 5.seconds

    private const val STRING_KEY: Int = 54641425420925L.toInt()

    private val SEGMENT_MASK = intArrayOf(36, 76, 107, 9, 118, 98, 101)

    private val OFFSETS = intArrayOf(
      79, 35, 44, 14, 15, 175, 127, 94, 193, 197,
      22, 138, 246, 112, 118, 149, 230, 206, 142, 81,
      33, 17, 128, 182, 4, 6, 229, 215, 159, 222,
      168, 221, 97, 234, 190, 87, 235, 9, 38, 75,
      243, 89, 150, 30, 104, 115, 248, 240, 141, 85,
      100, 165, 251, 242, 232, 194, 187, 166, 96, 214,
      48, 189, 34, 24, 249, 31, 226, 84, 27, 205,
      162, 220, 42, 121, 224, 145, 155, 45, 103, 129,
      199, 196, 86, 66, 209, 101, 212, 10, 170, 238,
      72, 247, 237, 147, 172, 131, 160, 134, 139, 51,
      136, 151, 148, 19, 11, 164, 53, 105, 202, 47,
      241, 108, 195, 178, 0, 132, 73, 218, 169, 77,
      111, 192, 41, 16, 250, 21, 204, 207, 3, 173,
      80, 98, 36, 152, 110, 59, 117, 61, 12, 29,
      18, 67, 254, 1, 219, 55, 231, 2, 54, 180,
      90, 181, 156, 252, 68, 65, 184, 5, 23, 244,
      60, 176, 174, 95, 91, 183, 198, 154, 37, 146,
      106, 39, 64, 109, 236, 88, 185, 107, 188, 13,
      177, 140, 217, 245, 52, 78, 69, 223, 210, 135,
      124, 71, 216, 161, 208, 50, 125, 200, 158, 203,
      25, 40, 225, 46, 201, 114, 8, 191, 83, 63,
      57, 28, 239, 76, 116, 62, 49, 119, 120, 7,
      253, 92, 143, 122, 70, 102, 211, 153, 26, 144,
      213, 82, 130, 93, 228, 123, 163, 32, 171, 113,
      74, 58, 133, 157, 255, 56, 20, 99, 186, 179,
      233, 167, 43, 126, 137, 227,
    )

    /**
     * Both arrays have 14 slots: unpack fills encoded, and decrypt caches its results in decoded
     * under the same index.
     */
    private val encoded = arrayOfNulls<String>(14)
    private val decoded = arrayOfNulls<String>(14)

    init {
      val count = unpack("", 43, 21, 0)
      unpack("", 3, 42, count)
    }

    // Splits a blob of length-prefixed segments into [encoded], starting at slot [start]
    private fun unpack(blob: String, firstLength: Int, seed: Int, start: Int): Int {
      var index = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (seed xor SEGMENT_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        encoded[index++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return index
        length = blob[pos].code
        pos++
      }
    }

    // Decodes one stored message fragment and caches the result per slot
    private fun decrypt(slotKey: Int, charKey: Int, key: Int): String {
      // The slot comes from slotKey XOR key XOR a constant, kept to 16 bits; it must fall within
      // the 14 slots or the array access throws.
      val slot = (slotKey xor key xor 0xfffff781.toInt()) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      val offset = OFFSETS[chars[0].code and 0xff]
      val mixed = charKey xor key
      // The even and odd keys are the low and second bytes of charKey XOR key, minus offset,
      // wrapped into 0..255; for example byte 10 with offset 20 gives -10 + 256 = 246.
      var even = (mixed and 0xff) - offset
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // The key is rotated right by 3 within a byte and then mixed with the decoded char, so
          // each char depends on the earlier ones of the same parity; a rotation alone turns 1
          // into 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Cached, so later calls for the same slot return the interned string without decoding
      // again.
      decoded[slot] = result
      return result
    }
  }
}
