/*
 * Holds a connection's state behind a lock and broadcasts accepted changes through a signal,
 * exposing it both as an rd reactive property and as a flow. Every write goes through updateValue,
 * which compares, checks the transition and stores the value while holding the lock. The caller
 * fires the change signal after the lock is released, and only when a store happened. advise hands
 * the current value to a new handler before subscribing it. reset returns to the empty state
 * without notifying anyone, and exception messages come from a table the companion builds once and
 * decodes lazily.
 */
package com.intellij.platform.split.connection.R

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class ObservableProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {

  override var value: ConnectionState
    get() = current
    set(newValue) {
      // True only when the state was actually stored. Transitions that are refused without an
      // error return false, so no signal fires for them.
      val doAdvise = updateValue(newValue)
      if (!doAdvise) return
      _change.fire(newValue)
    }

  /**
   * Transition rules: from Empty or Closed any non-empty state is stored. From Failed, Completed
   * or Faulted a repeat of a terminal state is ignored (false), and any other target throws. An
   * equal value returns false before any rule is checked.
   */
  private fun updateValue(newValue: ConnectionState): Boolean {
    // Only the low 32 bits of this value reach decode, through toInt().
    val key = 66306901477279L

    return lock.withLock {
      if (current == newValue) return@withLock false
      // Writing Empty through this path throws whenever the current value differs. Only reset may
      // return to the empty state.
      if (newValue == EmptyState) {
        throw IllegalStateException(decode(1196406960 - 14559, 1196406960 - 17748, key.toInt()) + current +
                                    decode(1196406960 - 14554, -1196406960 - -44823, key.toInt()))
      }
      when (current) {
        is EmptyState,
        is ClosedState -> {
          current = newValue
          true
        }
        is FailedState -> {
          when (newValue) {
            is EmptyState -> throw IllegalStateException(decode(1196406960 - 14553, -1196406960 - -45539, key.toInt()))
            is FailedState,
            is FaultedState -> false
            is CompletedState -> throw IllegalStateException(decode(1196406960 - 14556, -1196406960 - -21605, key.toInt()) + current +
                                                             decode(1196406960 - 14555, 1196406960 - 25082, key.toInt()) + newValue)
            is ClosedState -> throw IllegalStateException(decode(1196406960 - 14550, 1196406960 - 34317, key.toInt()) + current +
                                                          decode(1196406960 - 14549, 1196406960 - 17014, key.toInt()) + newValue)
          }
        }
        is CompletedState -> {
          when (newValue) {
            is EmptyState -> throw IllegalStateException(decode(1196406960 - 14552, 1196406960 - 27955, key.toInt()))
            is FailedState -> throw IllegalStateException(decode(1196406960 - 14550, 1196406960 - 34317, key.toInt()) + current +
                                                          decode(1196406960 - 14549, 1196406960 - 17014, key.toInt()) + newValue)
            is FaultedState,
            is CompletedState -> false
            is ClosedState -> throw IllegalStateException(decode(1196406960 - 14550, 1196406960 - 34317, key.toInt()) + current +
                                                          decode(1196406960 - 14549, 1196406960 - 17014, key.toInt()) + newValue)
          }
        }
        is FaultedState -> {
          when (newValue) {
            is EmptyState -> throw IllegalStateException(decode(1196406960 - 14552, 1196406960 - 27955, key.toInt()))
            is FailedState,
            is ClosedState,
            is CompletedState -> throw IllegalStateException(decode(1196406960 - 14550, 1196406960 - 34317, key.toInt()) + current +
                                                             decode(1196406960 - 14549, 1196406960 - 17014, key.toInt()) + newValue)
            is FaultedState -> false
          }
        }
      }
    }
  }

  /**
   * A dead lifetime gets neither the current value nor a subscription.
   */
  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    if (!lifetime.isAlive) return
    // Holding the lock means no updateValue can store a new state between replaying the current
    // value and subscribing.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  override fun set(value: ConnectionState) {
    this.value = value
  }

  // Changes the value only while the property is empty or closed.
  fun trySet(newValue: ConnectionState): Boolean {
    // The lock is reentrant, so the nested withLock inside updateValue does not deadlock. The
    // guard and the update are then one atomic step.
    val doAdvise = lock.withLock {
      if (current == EmptyState || current == ClosedState) {
        updateValue(newValue)
      }
      else false
    }
    if (!doAdvise) return false

    // Fired outside the lock, so handlers that write the property back cannot block on it.
    _change.fire(newValue)

    return true
  }

  fun setIfChanged(newValue: ConnectionState, action: () -> Unit) {
    val changed = trySet(newValue)
    if (!changed) return

    // Runs only after the change has been stored and already signalled.
    action()
  }

  override fun asFlow(): Flow<ConnectionState> = StateFlowAdapter(this)

  override val change: ISource<ConnectionState> get() = _change
  private val _change = Signal<ConnectionState>()

  private val lock = ReentrantLock()
  /**
   * Starts empty. It is written only under the lock.
   */
  private var current: ConnectionState = EmptyState

  /**
   * Bypasses the transition rules and fires no change, so subscribers keep seeing the previous
   * state.
   */
  fun reset() {
    lock.withLock {
      current = EmptyState
    }
  }

  // The last state of a connection whose transport has ended; a state that ended it already stays.
  fun setFinalState(state: ConnectionState) {
    value = state
  }

  companion object {
    // Connecting or connected.
    fun isActive(property: ObservableProperty): Boolean = property.value.let { it == EmptyState || it == ClosedState }

    fun isConnected(property: ObservableProperty): Boolean = property.value == ClosedState

    // Encoded message table, filled once and decoded entry by entry on demand.
    private val encoded: Array<String?>
    /**
     * Cache of decoded messages, one slot per entry of the encoded table.
     */
    private val decoded: Array<String?> = arrayOfNulls(13)

    init {
      // Two passes: the first uses 79 as its base key, the second 107. Each pass splits its blob
      // into chunks, and each chunk becomes one table entry.
      val table = arrayOfNulls<String>(13)
      var count = 0
      var blob = ""
      var length = blob.length
      // The first chunk is 8 characters long. Every later chunk's length is the code of the
      // character right after the previous chunk.
      var chunkLength = 8
      var position = -1
      var secondBlob = false
      while (true) {
        val key = if (secondBlob) 107 else 79
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the pass key combined with one of seven keys cycled by
          // position.
          chars[j] = (chars[j].code xor (key xor chunkKey(j % 7))).toChar()
          j++
        }
        while (j < chars.size)
        // Entries are stored in the order read, so the 13-slot table limits how many chunks the
        // two blobs together may hold.
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        length = blob.length
        chunkLength = 8
        position = -1
        secondBlob = true
      }
      encoded = table
    }

    /**
     * Cycles with period seven through j % 7. Index 6 falls to the else branch.
     */
    private fun chunkKey(index: Int): Int = when (index) {
      0 -> 40
      1 -> 100
      2 -> 116
      3 -> 76
      4 -> 10
      5 -> 123
      else -> 104
    }

    /**
     * Maps a byte value to another byte value. Any input outside 0..254 yields 71.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 74; 1 -> 89; 2 -> 249; 3 -> 157; 4 -> 29; 5 -> 167; 6 -> 91; 7 -> 238
      8 -> 55; 9 -> 236; 10 -> 50; 11 -> 142; 12 -> 191; 13 -> 141; 14 -> 183; 15 -> 119
      16 -> 216; 17 -> 133; 18 -> 10; 19 -> 195; 20 -> 209; 21 -> 121; 22 -> 159; 23 -> 215
      24 -> 152; 25 -> 67; 26 -> 15; 27 -> 112; 28 -> 189; 29 -> 105; 30 -> 180; 31 -> 190
      32 -> 64; 33 -> 66; 34 -> 144; 35 -> 46; 36 -> 230; 37 -> 32; 38 -> 248; 39 -> 0
      40 -> 145; 41 -> 41; 42 -> 240; 43 -> 229; 44 -> 30; 45 -> 241; 46 -> 113; 47 -> 93
      48 -> 21; 49 -> 132; 50 -> 134; 51 -> 245; 52 -> 160; 53 -> 253; 54 -> 225; 55 -> 82
      56 -> 204; 57 -> 210; 58 -> 103; 59 -> 148; 60 -> 38; 61 -> 102; 62 -> 84; 63 -> 250
      64 -> 139; 65 -> 25; 66 -> 201; 67 -> 107; 68 -> 127; 69 -> 3; 70 -> 203; 71 -> 129
      72 -> 73; 73 -> 14; 74 -> 172; 75 -> 187; 76 -> 94; 77 -> 1; 78 -> 77; 79 -> 228
      80 -> 57; 81 -> 227; 82 -> 88; 83 -> 220; 84 -> 169; 85 -> 161; 86 -> 65; 87 -> 244
      88 -> 19; 89 -> 146; 90 -> 155; 91 -> 62; 92 -> 58; 93 -> 11; 94 -> 200; 95 -> 36
      96 -> 109; 97 -> 168; 98 -> 39; 99 -> 235; 100 -> 101; 101 -> 37; 102 -> 135; 103 -> 174
      104 -> 16; 105 -> 120; 106 -> 223; 107 -> 18; 108 -> 252; 109 -> 179; 110 -> 104; 111 -> 233
      112 -> 49; 113 -> 156; 114 -> 182; 115 -> 214; 116 -> 7; 117 -> 124; 118 -> 99; 119 -> 83
      120 -> 87; 121 -> 26; 122 -> 53; 123 -> 147; 124 -> 33; 125 -> 213; 126 -> 186; 127 -> 242
      128 -> 237; 129 -> 6; 130 -> 24; 131 -> 35; 132 -> 92; 133 -> 44; 134 -> 158; 135 -> 222
      136 -> 185; 137 -> 181; 138 -> 69; 139 -> 211; 140 -> 137; 141 -> 75; 142 -> 207; 143 -> 188
      144 -> 80; 145 -> 114; 146 -> 31; 147 -> 59; 148 -> 86; 149 -> 184; 150 -> 175; 151 -> 97
      152 -> 61; 153 -> 98; 154 -> 22; 155 -> 81; 156 -> 153; 157 -> 176; 158 -> 163; 159 -> 255
      160 -> 149; 161 -> 54; 162 -> 72; 163 -> 34; 164 -> 208; 165 -> 9; 166 -> 52; 167 -> 106
      168 -> 198; 169 -> 100; 170 -> 47; 171 -> 68; 172 -> 27; 173 -> 12; 174 -> 4; 175 -> 115
      176 -> 78; 177 -> 150; 178 -> 2; 179 -> 218; 180 -> 192; 181 -> 23; 182 -> 20; 183 -> 5
      184 -> 251; 185 -> 76; 186 -> 128; 187 -> 205; 188 -> 56; 189 -> 224; 190 -> 108; 191 -> 206
      192 -> 43; 193 -> 170; 194 -> 254; 195 -> 117; 196 -> 178; 197 -> 166; 198 -> 136; 199 -> 217
      200 -> 219; 201 -> 194; 202 -> 212; 203 -> 196; 204 -> 143; 205 -> 138; 206 -> 13; 207 -> 118
      208 -> 231; 209 -> 63; 210 -> 48; 211 -> 199; 212 -> 162; 213 -> 221; 214 -> 243; 215 -> 164
      216 -> 197; 217 -> 247; 218 -> 116; 219 -> 28; 220 -> 79; 221 -> 126; 222 -> 193; 223 -> 177
      224 -> 42; 225 -> 165; 226 -> 85; 227 -> 151; 228 -> 140; 229 -> 51; 230 -> 90; 231 -> 123
      232 -> 95; 233 -> 8; 234 -> 70; 235 -> 131; 236 -> 234; 237 -> 111; 238 -> 239; 239 -> 45
      240 -> 226; 241 -> 96; 242 -> 173; 243 -> 154; 244 -> 40; 245 -> 17; 246 -> 122; 247 -> 130
      248 -> 171; 249 -> 125; 250 -> 110; 251 -> 202; 252 -> 60; 253 -> 232; 254 -> 246
      else -> 71
    }

    private fun decode(selector: Int, seed: Int, key: Int): String {
      // The mixed selector must land in 0..12, or the array access throws. Callers pass a selector
      // and key that satisfy this.
      val index = (selector xor key xor 0x784d) and 0xffff
      // Each entry is decoded at most once per cache slot, and later calls return the cached
      // string.
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        // The first encoded character, taken as a byte through the substitution, sets a shift that
        // is subtracted from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        // The subtraction wraps into 0..255. For example, a low byte of 10 with a shift of 30
        // gives -20, and adding 256 yields 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from the second byte of seed XOR key in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          // Even and odd positions use separate rolling keys. After each character, its key is
          // rotated right by three bits within a byte and XORed with the character just produced,
          // so each output depends on every earlier one at the same parity.
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned, so repeated messages share one string instance.
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }
  }
}
