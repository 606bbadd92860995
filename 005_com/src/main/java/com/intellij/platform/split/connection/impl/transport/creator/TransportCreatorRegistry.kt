/*
 * Picks one working transport by racing every registered creator and keeping the first whose
 * transport passes the attach check. connect() snapshots the creator list and launches one
 * coroutine per creator in a shared scope, each under its own nested lifetime. Every coroutine
 * either completes a shared CompletableFuture with its TransportInfo or counts itself as failed;
 * the last failure completes the future exceptionally. The caller waits on that future under the
 * creation timeout. Log and error texts come from companion tables that are unpacked once at class
 * load and turned into strings on demand by decodeString, which caches each result.
 */
package com.intellij.platform.split.connection.impl.transport.creator

import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.transport.creation.errors.TransportCreationException
import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrame
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrameImpl
import com.intellij.platform.split.connection.transport.channel.frames.FrameFactory
import com.intellij.platform.split.connection.util.config.timeouts.ConnectionTimeouts
import com.intellij.platform.split.connection.util.coroutines.ConnectionCoroutines
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class TransportCreatorRegistry(private val lifetime: Lifetime) : CreatorProvider {
  /**
   * Concurrent list, so creators can be added while a connect() run iterates or filters it.
   */
  private val creators: ConcurrentList<TransportCreator> = ContainerUtil.createConcurrentList()

  fun getCreatorCount(): Int = creators.size

  /**
   * Returns a copy, so callers never see later additions or change the registry through the
   * result.
   */
  override fun getCreators(): List<TransportCreator> = creators.toList()

  override fun addCreator(creator: TransportCreator) {
    creators.add(creator)
  }

  /**
   * The parameter shadows the field, so this walks the given list and adds each entry to the
   * registry one at a time.
   */
  override fun addCreators(creators: List<TransportCreator>) {
    creators.forEach { addCreator(it) }
  }

  /**
   * Filters the live list; an empty list comes back when no creator has that type.
   */
  override fun getCreators(transportType: TransportType): List<TransportCreator> {
    return creators.filter { it.getTransportType() == transportType }
  }

  override suspend fun connect(lifetime: com.jetbrains.rd.util.lifetime.Lifetime): TransportInfo {
    val key = 106980556934512L
    val creatorCount = creators.size
    LoggerProvider.getLogger().info(
      decodeString(-1511549897, -1511534998, key.toInt()) + creatorCount
    )

    // Fails before anything is launched; otherwise the failure count could never reach the creator
    // count and only the timeout would end the call.
    if(creators.isEmpty()) {
      throw TransportCreationException(
        decodeString(-1511549900, 1511554448, key.toInt())
      )
    }

    val resultDeferred = CompletableFuture<TransportInfo>()

    // Nested under the registry's lifetime rather than the caller's, so terminating the caller's
    // lifetime does not stop running creators.
    val creatorLifetime = this@TransportCreatorRegistry.lifetime.createNested()

    // Comes from a companion counter, so session ids rise across every registry instance in the
    // process.
    val sessionId = creatorCounter.getAndIncrement()

    val logHeader = decodeString(-1511549899, -1511529920, key.toInt()) + sessionId

    // Only logs; nothing here cancels the launched coroutines or the future.
    lifetime.onTermination {
      val logger = LoggerProvider.getLogger()
      if (logger.isDebugEnabled) {
        logger.debug(logHeader + decodeString(1127385107, -1127408320, 109249955696967L.toInt()), null)
      }
    }

    // Counts failed creators only; a success never increments it.
    val completedCount = AtomicInteger(0)

    // All creators are started in parallel; the first one that gets attached completes resultDeferred
    for(creator in creators.toList()) {
      val gid = creator.getTransportType().getStringId()
      val creatorLogHeader = decodeString(-1511549894, -1511539631, key.toInt()) + gid +
        decodeString(-1511549893, 1511538456, key.toInt()) + sessionId
      val logger = LoggerProvider.getLogger()
      if (logger.isDebugEnabled) {
        logger.debug(
          creatorLogHeader + decodeString(-1511549896, -1511529130, key.toInt()) + creator.getName(),
          null
        )
      }

      // Fire-and-forget: connect() does not join these jobs and waits only on resultDeferred.
      ConnectionCoroutines.getInstance().getCoroutineScope().launch(ConnectionCoroutines.getDispatcher()) {
        // One lifetime per creator, so a failed creator can be terminated without touching the
        // others.
        val creatorDefinition = creatorLifetime.createNested()

        // Counts the failed creator; when every creator has failed, the whole attempt fails
        val onCreatorFailed: () -> Unit = {
          val failureKey = 113998109025721L
          val failureLogger = LoggerProvider.getLogger()
          if (failureLogger.isDebugEnabled) {
            failureLogger.debug(
              creatorLogHeader + decodeString(-1087062804, -1087076154, failureKey.toInt()) + creator.getName(),
              null
            )
          }
          val finished = completedCount.incrementAndGet()
          creatorDefinition.terminate(true)
          if (finished == creators.size) {
            // Compares against the live list's current size: with three creators, the third
            // failure lands here and ends the wait with this exception.
            resultDeferred.completeExceptionally(
              TransportCreationException(
                logHeader + decodeString(-1087062813, -1087064825, failureKey.toInt()) + creators.size +
                decodeString(-1087062814, 1087056736, failureKey.toInt()) + sessionId +
                decodeString(-1087062815, 1087077489, failureKey.toInt())
              )
            )
          }
        }

        // A creator that fails counts as one that made no transport.
        val transportInfo = try {
          // Any Exception thrown by the creator is logged at debug and treated like a null result.
          creator.connect(creatorDefinition)
        }
        catch (e: Exception) {
          LoggerProvider.getLogger().debug(creatorLogHeader + creator.getName() + ": " + e, e)
          null
        }
        // tryAttach can suspend for up to the attach timeout. If two creators both pass, both run
        // attachSession, but only the first complete() takes effect and the second returns false.
        if (transportInfo != null && tryAttach(creatorLogHeader, transportInfo)) {
          attachSession(creatorLogHeader, transportInfo)
          resultDeferred.complete(transportInfo)
        } else {
          onCreatorFailed()
        }
      }
    }

    // Bounds only the wait below, not the creators' own work.
    val creationTimeout = ConnectionTimeouts.getTransportCreationTimeout().getValue()
    LoggerProvider.getLogger().info(
      logHeader + decodeString(-1511549895, 1511541772, key.toInt()) + creationTimeout.toString() +
      decodeString(-1511549890, 1511552312, key.toInt())
    )

    // withTimeoutOrNull yields null when the time runs out; if every creator failed, await
    // rethrows the TransportCreationException instead.
    val transportInfo = withTimeoutOrNull(creationTimeout) {
      resultDeferred.await()
    }

    // A timeout surfaces as IllegalStateException, unlike the all-failed case, and leaves the
    // creator coroutines running.
    if(transportInfo == null) {
      throw IllegalStateException(
        decodeString(-1511549889, 1511538243, key.toInt()) + creationTimeout.toString()
      )
    }

    LoggerProvider.getLogger().info(
      logHeader + decodeString(-1511549892, -1511527341, key.toInt()) + transportInfo.getName()
    )

    return transportInfo
  }

  /**
   * Wraps the transport's connection in a session and hands it to the transport's session holder.
   */
  private fun attachSession(logHeader: String, transportInfo: TransportInfo) {
    val key = 24457345729540L
    LoggerProvider.getLogger().info(
      logHeader + decodeString(-1801970346, -1801974404, key.toInt()) + transportInfo.getName()
    )
    // The cast throws ClassCastException if FrameFactory.create returns something other than a
    // ConnectionSession.
    val session = FrameFactory.create(transportInfo.getConnection())
    transportInfo.getSessionHolder().attach(session as ConnectionSession)
  }

  /**
   * Returns true only when a ControlFrameImpl arrives within the attach timeout and reports itself
   * ready.
   */
  private suspend fun tryAttach(logHeader: String, transportInfo: TransportInfo): Boolean {
    val key = 70583705970511L
    val timeout = ConnectionTimeouts.getTransportAttachTimeout().getValue()
    LoggerProvider.getLogger().info(
      logHeader + decodeString(-213434852, -213418594, key.toInt()) + transportInfo.getName() +
      decodeString(-213434849, -213418465, key.toInt()) + timeout.toString()
    )

    // Null here means the attach timeout ran out before awaitTransport returned.
    val frame: ControlFrame? = withTimeoutOrNull(timeout) {
      transportInfo.awaitTransport()
    }

    if(frame == null) {
      val logger = LoggerProvider.getLogger()
      if(logger.isDebugEnabled) {
        logger.debug(
          logHeader + decodeString(-213434850, 213438797, key.toInt()) + timeout.toString(),
          null
        )
      }
      return false
    }

    // A non-ready ControlFrameImpl returns false without logging.
    if(frame is ControlFrameImpl) {
      return frame.isReady()
    }

    // Any other frame type is logged as a warning and rejected.
    LoggerProvider.getLogger().warn(
      logHeader + decodeString(-213434855, -213444278, key.toInt()) + frame
    )
    return false
  }

  companion object {
    /**
     * Cycled by position modulo 7 while unpacking and combined with each table's key.
     */
    private val STRING_MASK = intArrayOf(11, 1, 46, 69, 47, 107, 3)

    /**
     * Indexed by the low byte of a slot's first char to get the shift that is subtracted from both
     * decoding keys.
     */
    private val SUBSTITUTION = intArrayOf(
      198, 167, 179, 124, 19, 220, 255, 156, 105, 160,
      221, 244, 122, 89, 246, 213, 236, 216, 147, 49,
      125, 3, 96, 17, 185, 10, 8, 234, 138, 205,
      229, 93, 7, 26, 253, 134, 191, 195, 111, 23,
      170, 4, 74, 5, 232, 128, 21, 181, 159, 155,
      52, 80, 199, 32, 107, 243, 150, 75, 106, 12,
      223, 222, 46, 102, 176, 30, 218, 230, 95, 50,
      139, 85, 108, 202, 169, 177, 225, 162, 153, 2,
      29, 83, 113, 35, 121, 68, 175, 172, 148, 56,
      118, 44, 119, 16, 14, 212, 157, 245, 189, 251,
      100, 81, 62, 149, 0, 76, 194, 219, 165, 209,
      180, 200, 144, 193, 18, 82, 174, 78, 57, 166,
      99, 114, 126, 183, 197, 137, 247, 217, 92, 36,
      13, 210, 73, 48, 161, 94, 59, 238, 110, 77,
      239, 214, 233, 141, 86, 254, 60, 231, 15, 142,
      55, 178, 154, 187, 129, 11, 115, 72, 22, 1,
      252, 63, 42, 250, 241, 70, 66, 173, 71, 227,
      101, 228, 188, 237, 203, 192, 91, 235, 140, 224,
      186, 41, 64, 152, 27, 109, 151, 31, 143, 132,
      211, 43, 168, 20, 206, 33, 6, 87, 240, 130,
      248, 207, 123, 39, 25, 69, 67, 133, 112, 65,
      38, 127, 97, 249, 208, 90, 190, 34, 145, 37,
      84, 24, 158, 47, 54, 201, 182, 131, 51, 242,
      45, 204, 9, 53, 103, 196, 215, 164, 171, 98,
      88, 120, 184, 136, 117, 116, 61, 79, 58, 104,
      146, 40, 226, 163, 135, 28
    )

    /**
     * Filled once when the companion initializes; slots hold text that decodeString has not
     * transformed yet.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()

    /**
     * Per-slot cache of decodeString results, the same size as the unpacked table.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * Shared by every registry; supplies connect()'s session ids.
     */
    private val creatorCounter = AtomicInteger(0)

    // A connection attempt's connector made no transport that could be taken, or failed: when all connectors of the
    // registry have, the attempt fails.
    internal fun onCreatorFinished(attemptCounter: AtomicInteger, registry: TransportCreatorRegistry,
                                   connectionFuture: CompletableFuture<TransportInfo>, endpoint: String, attempt: Int,
                                   sessionName: String, connector: Connector, lifetime: LifetimeDefinition) {
      // Terminates the connector's lifetime before counting; with a two-creator registry, the
      // second call completes the future exceptionally.
      lifetime.terminate(true)
      if (attemptCounter.incrementAndGet() >= registry.getCreatorCount()) {
        connectionFuture.completeExceptionally(TransportCreationException(
          "$sessionName: no transport to $endpoint in attempt $attempt, the last connector tried was ${connector.getName()}"))
      }
    }

    /**
     * Companion-level access to the private attachSession.
     */
    internal fun attachTransport(registry: TransportCreatorRegistry, logHeader: String, transportInfo: TransportInfo) =
      registry.attachSession(logHeader, transportInfo)

    /**
     * Companion-level access to the private tryAttach.
     */
    internal suspend fun verifyTransport(registry: TransportCreatorRegistry, logHeader: String, transportInfo: TransportInfo): Boolean =
      registry.tryAttach(logHeader, transportInfo)

    // Each packed table is a run of length-prefixed entries; the first entry is 21 chars long
    private fun unpackStrings(): Array<String?> {
      // Entries from both tables fill consecutive slots through count.
      val result = arrayOfNulls<String>(27)
      var count = 0
      // Each table has its own key, combined with STRING_MASK for every char.
      for ((packed, tableKey) in arrayOf("" to 72, "" to 109)) {
        var length = 21
        var index = -1
        while (true) {
          index++
          val chars = packed.substring(index, index + length).toCharArray()
          for (j in chars.indices) {
            // For example, position 8 uses STRING_MASK[1], so that char is XORed with tableKey xor
            // 1.
            chars[j] = (chars[j].code xor (tableKey xor STRING_MASK[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          index += length
          if (index >= packed.length) {
            break
          }
          // The char just after an entry gives the next entry's length as its code value.
          length = packed[index].code
        }
      }
      return result
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits count, so this must land inside the 27-slot table for each id/key
      // pair a caller passes.
      val index = (id xor key xor 0xffff9942.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift depends on the stored text itself, not on the caller's arguments.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even key comes from the low byte of seed xor key, minus the shift, and is wrapped
        // back into 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from bits 8 to 15 of the same value, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3, then XORs in the char just produced; for instance,
            // 0x10 rotates to 0x02 before the XOR, so each output char changes the key for the
            // next char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without recomputing it.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
