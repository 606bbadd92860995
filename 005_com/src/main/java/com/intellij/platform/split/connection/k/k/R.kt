/*
 * Runs a connection state machine on coroutine flows. Requested states go into one shared flow,
 * and a collector checks each one against the current state using a fixed transition table.
 * Accepted states go into a second flow, which callers and the subclass transition hook both
 * observe. Construction launches both collectors in the given scope, and the state flow replays
 * only its latest value, which is how the current state is read. Log and error texts come from an
 * encoded string table in the companion, decoded on first use and cached.
 */
package com.intellij.platform.split.connection.k.k

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.R.m
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal abstract class R(protected val scope: CoroutineScope) {
  /**
   * Holds accepted states. With replay 1, first() returns the latest accepted state at once, and
   * the extra capacity of 10 lets emit go on without suspending while a collector lags, until that
   * buffer is full.
   */
  protected val stateFlow: MutableSharedFlow<ConnectionStateKind>
  /**
   * Holds requested states before they are checked. emitState writes here, and only the collector
   * launched in init reads it.
   */
  private val eventFlow: MutableSharedFlow<ConnectionStateKind>

  init {
    // The counter is read once, before the flows and collectors are set up, so the check at the
    // end of init uses its value from the start of construction.
    val counterSnapshot = counter

    // With no subscribers yet, tryEmit stores the value in the replay slot, so the flow starts
    // with NotConnected as its current state.
    stateFlow = MutableSharedFlow<ConnectionStateKind>(replay = replayCount, extraBufferCapacity = bufferCapacity).apply {
      tryEmit(initialState)
    }
    eventFlow = MutableSharedFlow(replay = replayCount, extraBufferCapacity = bufferCapacity)

    // Applies requested states that pass the transition check.
    scope.launch {
      eventFlow.collect { newValue ->
        val currentValue = stateFlow.first()
        // For example, with current Connecting and request Connected the check is true and
        // Connected is emitted; with current Connected and request Connecting an error is logged,
        // false is returned and the request is dropped.
        if (isValidTransition(currentValue, newValue)) {
          stateFlow.emit(newValue)
        }
      }
    }
    scope.launch {
      // Each accepted state, starting with the initial NotConnected, reaches the hook in order.
      // Same-kind requests are never accepted, so the hook never sees the same kind twice in a
      // row.
      stateFlow.collect { state ->
        transition(state)
      }
    }

    // This runs only when the snapshot taken at the start is non-zero.
    if (counterSnapshot != 0) {
      m.R(m.k() + 1)
    }
  }

  /**
   * Put in front of this class's debug messages.
   */
  abstract val logTag: String

  abstract suspend fun exit(exitCode: Int, message: String?)

  /**
   * Called from the state collector launched in init, once for each accepted state. A slow handler
   * delays delivery of the states after it.
   */
  abstract suspend fun transition(state: ConnectionStateKind)

  /**
   * Gives a read-only view. A new collector first receives the latest state from the replay slot,
   * then each later accepted state.
   */
  fun observeState(): SharedFlow<ConnectionStateKind> = stateFlow.asSharedFlow()

  /**
   * Does not change the state directly. It queues the request on the event flow, and the init
   * collector later accepts or drops it, so the state may be unchanged when this returns.
   */
  suspend fun emitState(state: ConnectionStateKind) {
    // toInt keeps only the low 32 bits of the seed before decrypt uses it.
    val seed = 115312299467888L
    if (logger.isDebugEnabled) {
      // The decoding and string building run only when debug logging is enabled.
      logger.debug(logTag + decrypt(-1017496410 - -12008, 1017496410 - 9231, seed.toInt()) + state)
    }
    eventFlow.emit(state)
  }

  /**
   * The replay slot is filled from construction on, so this returns the latest accepted state.
   */
  suspend fun currentState(): ConnectionStateKind = stateFlow.first()

  /**
   * NotConnected may move only to Connecting. Connecting may move to anything but itself and
   * NotConnected. Connected may move to Faulted, Closed, Declined or Terminated, and Faulted,
   * Closed and Declined may move to Connecting or Terminated. A request for the current kind
   * returns false quietly. The exceptions are NotConnected and anything after Terminated other
   * than Terminated itself, which throw from the event collector and end that coroutine.
   */
  private fun isValidTransition(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    val seed = 47227071308512L
    if (logger.isDebugEnabled) {
      logger.debug(logTag + decrypt(389015760 + (-15283).toChar().code, -389146830 - -(-4878).toChar().code, seed.toInt()) + currentValue +
                   decrypt(389015760 + (-15284).toChar().code, -389146830 - -(-1654).toChar().code, seed.toInt()) + newValue)
    }
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }
      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        is ConnectionStateKind.Connected -> true
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectNotConnected(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Connecting -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Connected -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Faulted -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Closed -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Declined -> rejectTerminated(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false
      }
    }
  }

  /**
   * The Nothing return type lets this stand in a Boolean branch of the table. error throws
   * IllegalStateException with both states in its message.
   */
  private fun rejectNotConnected(
    currentState: ConnectionStateKind,
    newState: ConnectionStateKind.NotConnected,
  ): Nothing {
    val seed = 136262296980873L
    error(decrypt(-164492850 + -(-14500).toChar().code, 164492850 + (-22324).toChar().code, seed.toInt()) + currentState +
          decrypt(-164492850 + -(-14501).toChar().code, 164492850 + (-19974).toChar().code, seed.toInt()) + newState)
  }


  /**
   * Reports a move the table forbids at error level without throwing, then returns false so the
   * state stays as it was.
   */
  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    val seed = 65481567963235L
    logger.error(decrypt(-496624230 - -27136, -496624230 - -(-26515).toChar().code, seed.toInt()) + currentState +
                 decrypt(-496624230 - -27135, 496624230 - 29856, seed.toInt()) + newState)
    return false
  }

  /**
   * Reached for every request after Terminated except Terminated itself, and throws
   * IllegalStateException like rejectNotConnected.
   */
  private fun rejectTerminated(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    val seed = 107563711392499L
    error(decrypt(-550362930 + -(-17469).toChar().code, 550362930 + (-14167).toChar().code, seed.toInt()) + currentState +
          decrypt(-550362930 + -(-17467).toChar().code, 550362930 + (-20444).toChar().code, seed.toInt()) + newState)
  }

  companion object {
    /**
     * Shared by all instances and read at construction and by exitCode.
     */
    var counter: Int = 0

    /**
     * Both arrays have nine slots and use the same index. The decoded array starts empty and fills
     * as decrypt first reaches each entry.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Builds the encoded string table read by decrypt().
    init {
      // Cuts the source into chunks. The first chunk's length is preset, and each later length is
      // the char code just before that chunk. Each char is XORed with chunkKey XOR a mask picked
      // by its position, and the result is interned into the next slot. When the first source is
      // used up, a second pass runs with its own starting length and key.
      val table = arrayOfNulls<String>(9)
      var count = 0
      var source = ""
      var sourceLength = "".length
      var chunkLength = '\u000e'.code
      var position = -1
      var chunkKey = 68
      var lastSegment = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven chars and restarts with each chunk.
          val mask = when (index % 7) {
            0 -> 121
            1 -> 18
            2 -> 28
            3 -> 31
            4 -> 2
            5 -> 86
            else -> 24
          }
          chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        // A position still inside the source means another chunk follows. The char at that
        // position gives its length, and the position++ at the top of the loop skips it.
        if (position < sourceLength) {
          chunkLength = source[position].code
          continue
        }
        // lastSegment is set when the loop switches to the second source, so the loop ends the
        // next time a source is used up.
        if (lastSegment) {
          break
        }
        source = ""
        sourceLength = "".length
        chunkLength = '"'.code
        position = -1
        chunkKey = 123
        lastSegment = true
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * Maps the low byte of an entry's first char to a shift that decrypt subtracts from both
     * starting keys. Its 256 entries cover every low byte.
     */
    private val shiftTable = intArrayOf(
      116, 224, 213, 212, 33, 185, 150, 225, 229, 16,
      252, 77, 11, 202, 60, 178, 149, 55, 56, 105,
      136, 49, 71, 155, 144, 78, 159, 189, 38, 205,
      50, 82, 237, 153, 184, 14, 206, 79, 104, 234,
      87, 24, 48, 117, 135, 130, 65, 174, 140, 168,
      62, 52, 246, 215, 57, 173, 51, 190, 68, 43,
      154, 167, 175, 66, 32, 131, 40, 69, 112, 179,
      102, 113, 219, 255, 22, 35, 132, 201, 236, 191,
      88, 81, 31, 41, 127, 227, 122, 198, 34, 137,
      241, 70, 0, 98, 177, 63, 232, 10, 245, 46,
      80, 208, 114, 138, 75, 199, 85, 169, 64, 9,
      27, 244, 218, 222, 123, 214, 152, 228, 90, 106,
      37, 226, 61, 161, 247, 45, 209, 157, 164, 200,
      235, 21, 124, 18, 145, 47, 30, 91, 115, 83,
      129, 163, 109, 19, 248, 243, 6, 187, 210, 94,
      166, 165, 240, 44, 176, 42, 110, 4, 156, 143,
      151, 121, 120, 182, 146, 188, 107, 238, 119, 126,
      148, 84, 53, 96, 221, 108, 25, 95, 29, 5,
      72, 26, 58, 92, 59, 181, 15, 147, 8, 251,
      216, 125, 233, 223, 141, 2, 86, 12, 249, 194,
      195, 170, 73, 242, 230, 253, 139, 196, 74, 204,
      101, 231, 254, 211, 160, 250, 128, 28, 100, 99,
      20, 207, 217, 193, 111, 220, 172, 203, 89, 118,
      133, 76, 93, 180, 23, 67, 183, 97, 103, 54,
      134, 3, 171, 7, 13, 39, 158, 36, 162, 239,
      17, 186, 192, 1, 197, 142,
    )

    private val logger: Logger = Logger.getInstance(Companion::class.java)
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected
    private const val replayCount = 1
    private const val bufferCapacity = 10

    /**
     * Computed on every read, so it follows any later change to counter.
     */
    val exitCode: Int
      get() = if (counter == 0) 124 else 0

    // Decodes and caches an entry of the encoded string table.
    private fun decrypt(key: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the nine table slots.
      val index = (key xor seed xor 0xffff8fff.toInt()) and 0xffff
      // Each slot is decoded once. Later calls return the cached string, even when they pass a
      // different mask.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = shiftTable[chars[0].code and 0xff]
        val mixed = mask xor seed
        // Both starting keys come from mask XOR seed: the low byte for even positions and the
        // second byte for odd ones. Each is reduced by the shift and wrapped into 0..255; for
        // example, 0x1234 with shift 64 gives 52-64 = -12, wrapped to 244, and 18-64 = -46,
        // wrapped to 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each char is decoded, its key is rotated right by 3 within 8 bits and XORed
            // with that char, so each output char depends on all earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
