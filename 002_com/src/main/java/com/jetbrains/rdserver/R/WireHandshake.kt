/*
 * Coordinates one client's handshake across every wire it registers and funnels them all into one
 * shared result. Each handshake call records its wire, asks the connection policy for confirmation
 * once, and returns its own view of resultFuture, so every caller sees the same outcome. Once
 * stateFuture is completed, onState completes resultFuture at once, after a two-second delay, or
 * with no wire for a refusal. When the result names a wire, that wire's flow is watched, and the
 * first value other than s.h or d.h terminates the lifetime. Termination then reports back to the
 * policy on the application thread.
 */
package com.jetbrains.rdserver.R

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.R.d
import com.intellij.platform.split.connection.R.m
import com.intellij.platform.split.connection.R.s
import com.intellij.platform.split.connection.R.v
import com.intellij.platform.split.connection.R.x
import com.intellij.util.application
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.connection.ClientInfo
import com.jetbrains.rdserver.connection.ConnectionPolicy
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handshake of a single client, which may reach the host over several wires at roughly the same time.
 *
 * All wires of the client are gathered. Once the state is known, the first wire that was already
 * accepted is connected at once; if there is none yet, the result is chosen after a two-second delay,
 * falling back to the first gathered wire.
 */
class WireHandshake(
  val connectionPolicy: ConnectionPolicy,
  val clientInfo: ClientInfo,
  private val requiresConfirmation: Boolean
) {
  val clientName: String = clientInfo.name
  val clientId: String = clientInfo.id

  /**
   * Ended either by terminate() or by the flow and result callbacks; ending it runs onTerminated
   * and also cancels the flow subscription made in onPairResult.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Handed to the connection policy in askForConfirmationIfNeeded; the state it is completed with
   * drives onState.
   */
  private val stateFuture = CompletableFuture<HandshakeState>()
  /**
   * Shared by all wires of the client. The first completion wins and later ones are ignored, so
   * every handshake future maps the same pair. A null first element means no wire was chosen.
   */
  private val resultFuture = CompletableFuture<Pair<v?, HandshakeState>>()

  private val pendingWires = mutableListOf<v>()
  private val confirmationAsked = AtomicBoolean(false)

  /**
   * Only the first accepted wire that arrives while this is still null sets it; complete prefers
   * it over the earliest pending wire.
   */
  private var activeWire: v? = null

  init {
    stateFuture.thenAccept { state -> onState(state) }

    lifetime.onTermination { onTerminated() }

    resultFuture.handle { pair, exception -> onPairResult(pair, exception) }
  }

  fun terminate() {
    lifetime.terminate()
  }

  private fun complete(state: HandshakeState) {
    val stringKey = 17174722201245L.toInt()
    // Both the immediate path and the delayed path end here, so whichever arrives first decides
    // the wire.
    if (resultFuture.isDone) return

    // Falls back to the earliest recorded wire; first() throws on an empty list, so at least one
    // handshake call must have added a wire.
    val wire = activeWire ?: pendingWires.first()

    if (logger.isDebugEnabled) {
      val wireId = wire.R()
      logger.debug(decodeString(852005135, 852032179, stringKey) + wireId +
                   decodeString(852005134, 852020414, stringKey) + clientName, null)
    }

    resultFuture.complete(Pair(wire, state))
  }

  private fun isAccepted(wire: v): Boolean {
    // Any null along the chain of R() calls counts as not accepted.
    return wire.R()?.R()?.R() ?: false
  }

  private fun askForConfirmation(client: ClientInfo, wire: v) {
    val notAsked = confirmationAsked.compareAndSet(false, true)
    // confirmation is needed just once for all wires
    if (!notAsked) return

    connectionPolicy.askForConfirmationIfNeeded(clientName, client, wire, stateFuture)
  }

  fun handshake(wire: v, client: ClientInfo): CompletableFuture<x> {
    val stringKey = 6441430194512L.toInt()
    // If the state is already known, the first accepted wire completes the result right away
    // instead of waiting for onState's delay.
    if (isAccepted(wire) && activeWire == null) {
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(1020743366, -1020749139, stringKey) + wire.R() +
                     decodeString(1020743367, -1020743420, stringKey), null)
      }

      activeWire = wire

      if (stateFuture.isDone) {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(1020743368, 1020746046, stringKey) + stateFuture.get(), null)
        }
        complete(stateFuture.get())
      }
    }

    // Every wire is recorded, accepted or not, so complete always has a fallback.
    synchronized(pendingWires) {
      pendingWires.add(wire)
    }

    if (logger.isDebugEnabled) {
      logger.debug(decodeString(1020743370, -1020751054, stringKey) + wire.R() +
                   decodeString(1020743371, -1020736612, stringKey) + clientName, null)
    }

    askForConfirmation(client, wire)

    // Each caller maps the shared pair on its own, so the chosen wire gets the real state while
    // the other wires get DECLINED.
    return resultFuture.handle { pair, exception ->
      onResult(wire, pair, exception)
    }
  }

  private fun onState(state: HandshakeState?) {
    when (state) {
      // Refusals complete with no wire. Because onResult treats a null wire as matching every
      // caller, each wire then reports the refusal itself.
      HandshakeState.USER_DECLINED,
      HandshakeState.GUEST_LIMIT_REACHED -> {
        resultFuture.complete(null to state)
      }
      else -> {
        // With no accepted wire yet, the two-second wait gives one the chance to arrive and claim
        // activeWire; if none does, complete uses the first pending wire.
        if (activeWire == null) {
          val future = delayFuture(Duration.ofSeconds(2))
          future.thenAccept { complete(state!!) }
        } else {
          complete(state!!)
        }
      }
    }
  }

  private fun onTerminated() {
    val stringKey = 58690739955556L.toInt()
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-11849478, -11851706, stringKey) + clientName +
                   decodeString(-11849477, 11831366, stringKey), null)
    }

    // Deferred to the application's event queue rather than run on whichever thread ended the
    // lifetime.
    application.invokeLater {
      connectionPolicy.onHandshakeTerminated(this@WireHandshake)
    }
  }

  private fun onPairResult(pair: Pair<v?, HandshakeState>, exception: Throwable?) {
    val wire = pair.first

    val flow = wire?.R()

    // A refusal, which leaves no wire, or a wire without a flow ends the handshake at once.
    if (flow == null) {
      lifetime.terminate()
      return
    }

    // The subscription is tied to lifetime, so terminating the handshake also stops it.
    flow.advise(lifetime.lifetime) { state -> onFlow(state) }
  }

  private fun onFlow(value: m) {
    when (value) {
      s.h -> Unit
      d.h -> Unit
      else -> lifetime.terminate()
    }
  }

  private fun onResult(wire: v, pair: Pair<v?, HandshakeState>, exception: Throwable?): x {
    val stringKey = 83542630824200L.toInt()
    val wiringWire = pair.first
    val state = pair.second

    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-1221939575, -1221922916, stringKey) + wire.R() +
                   decodeString(-1221939574, 1221920591, stringKey) + wiringWire?.R() +
                   decodeString(-1221939573, -1221932326, stringKey) + state, null)
    }

    // Example: wires A and B both call handshake and A is chosen; A gets the mapped state while B
    // gets DECLINED.
    val sameWire = (wiringWire == null || wiringWire === wire)

    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-1221939572, -1221947683, stringKey) + sameWire, null)
    }
    if (!sameWire) {
      return x.DECLINED
    }

    return when (state) {
      HandshakeState.USER_DECLINED -> x.USER_DECLINED
      HandshakeState.GUEST_LIMIT_REACHED -> x.GUEST_LIMIT_REACHED
      HandshakeState.ACCEPTED -> x.ACCEPTED
      HandshakeState.PASSWORD_REQUESTED -> x.PASSWORD_REQUIRED
    }
  }

  companion object {
    /**
     * Indexed by the low byte of an encrypted string's first char in decodeString, so it holds 256
     * entries.
     */
    private val decodeOffsets = intArrayOf(
      228, 133, 167, 197, 46, 45, 103, 152, 180, 92,
      84, 157, 41, 120, 1, 218, 196, 182, 215, 200,
      113, 51, 193, 159, 127, 43, 118, 68, 169, 245,
      11, 111, 186, 237, 95, 107, 37, 243, 19, 201,
      232, 128, 216, 69, 58, 57, 222, 214, 172, 139,
      129, 185, 190, 140, 7, 210, 34, 226, 251, 53,
      191, 240, 178, 77, 176, 135, 183, 3, 141, 206,
      49, 26, 248, 229, 230, 147, 235, 25, 220, 97,
      166, 15, 249, 96, 160, 33, 65, 89, 56, 36,
      8, 252, 79, 112, 234, 134, 207, 6, 32, 217,
      181, 165, 82, 99, 42, 189, 253, 199, 71, 85,
      104, 148, 212, 171, 144, 115, 44, 184, 50, 137,
      13, 31, 61, 164, 28, 224, 83, 130, 250, 90,
      75, 219, 59, 168, 47, 246, 221, 78, 209, 88,
      177, 119, 23, 154, 30, 64, 35, 204, 155, 17,
      170, 108, 153, 48, 55, 145, 125, 231, 174, 211,
      254, 142, 149, 54, 14, 162, 94, 158, 173, 62,
      67, 194, 175, 73, 255, 238, 110, 203, 121, 91,
      38, 60, 101, 27, 188, 76, 195, 0, 80, 29,
      22, 105, 122, 244, 161, 102, 242, 18, 106, 40,
      74, 131, 124, 117, 132, 16, 109, 63, 86, 223,
      4, 202, 138, 241, 123, 150, 39, 93, 126, 208,
      114, 236, 2, 227, 98, 213, 136, 9, 12, 151,
      66, 21, 247, 100, 239, 87, 156, 52, 24, 72,
      163, 81, 192, 116, 225, 20, 179, 187, 233, 205,
      5, 143, 146, 198, 70, 10
    )

    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>
    private val logger: Logger

    init {
      // Each blob holds segments, each after the first prefixed by its length.
      val table = arrayOfNulls<String>(22)
      var count = 0
      val segmentMasks = intArrayOf(17, 43, 5, 109, 77, 46, 9)
      // Each segment's chars are XOR-ed with the triple's key combined with a mask that repeats
      // every seven chars, and the result is stored in order in table.
      for ((blob, firstLength, key) in listOf(Triple("", 17, 25), Triple("", 36, 48))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(start, start + length).toCharArray()
          var i = 0
          do {
            chars[i] = (chars[i].code xor (key xor segmentMasks[i % 7])).toChar()
            i++
          } while (i < chars.size)
          table[count++] = String(chars).intern()
          start += length
          if (start >= blob.length) break
          // The char after a segment is read by its code as the next segment's length.
          length = blob[start].code
          start++
        }
      }
      encryptedStrings = table
      // Starts empty and is filled lazily by decodeString.
      decodedStrings = arrayOfNulls(22)
      logger = Logger.getInstance(WireHandshake::class.java)
    }

    private fun decodeString(selector: Int, keySeed: Int, methodKey: Int): String {
      // Only the low 16 bits are kept, and the result must be below 22 to index both arrays.
      val index = (selector xor methodKey xor 0xffffd790.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = decodeOffsets[chars[0].code and 0xff]
        // Two rolling keys come from keySeed mixed with methodKey: the low byte for even positions
        // and the next byte for odd positions, each reduced by the offset for the string's first
        // char.
        val mixed = keySeed xor methodKey
        var evenKey = (mixed and 0xff) - offset
        // Example: a low byte of 10 with an offset of 30 gives -20, which wraps to 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char is decoded, its key is rotated right by three bits within a byte and
            // XOR-ed with that decoded char, so every char depends on the ones before it at the
            // same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached per index, so each string is decoded at most once.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
