/*
 * Sends and receives length-prefixed frames over a ByteChannel. Each frame is a 4-byte size
 * followed by its payload. start launches one IO coroutine that decodes incoming frames into an
 * unbounded frame queue and puts any failure into an error queue. read takes control frames from
 * that queue. After close, whatever is still queued, and anything read later, is forwarded to
 * shared flows that subscribers collect. write works on its own, using a thread-local buffer for
 * small frames.
 */
package com.intellij.platform.split.connection.transport.channel

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.transport.channel.frames.AckFrame
import com.intellij.platform.split.connection.transport.channel.frames.ConnectionException
import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrame
import com.intellij.platform.split.connection.transport.channel.frames.FrameFactory
import com.intellij.platform.split.connection.transport.endpoint.Endpoint
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The lifetime given here scopes the read loop and the forwarding coroutines. Each subscriber
 * passes its own lifetime for its collector.
 */
class FrameChannel(
  private val lifetime: Lifetime,
  name: String,
  internal val channel: ByteChannel,
) : FrameEndpoint, Endpoint {

  /**
   * The log prefix is the caller's name behind a fixed string from the table, so every log line
   * from this channel can be told apart.
   */
  internal val name: String = decodeString(1942064190 - 5048, 1942064190 - 35616, 10541791783030L.toInt()) + name + ""

  /**
   * A MutableSharedFlow() has no replay, so values emitted while nobody collects are dropped.
   */
  private val frames = NamedFlow<ConnectionSession>(
    decodeString(1942064190 - 5053, 1942064190 - 6137, 10541791783030L.toInt()), MutableSharedFlow())
  /**
   * The queue is unlimited, so the read loop's send never suspends on a slow consumer. Frames wait
   * here until read() or the post-close forwarder takes them.
   */
  private val frameQueue = NamedChannel<ConnectionSession>(
    decodeString(1942064190 - 5054, 1942064190 - 11207, 10541791783030L.toInt()), Channel(Channel.UNLIMITED))
  private val errors = NamedFlow<Throwable>(
    decodeString(1942064190 - 5051, -1942064190 + 5584, 10541791783030L.toInt()), MutableSharedFlow())
  private val errorQueue = NamedChannel<Throwable>(
    decodeString(1942064190 - 5052, -1942064190 + 26573, 10541791783030L.toInt()), Channel(Channel.UNLIMITED))
  /**
   * The two flags are set once by compare-and-set, so repeated start or close calls become logged
   * no-ops.
   */
  private val closed = AtomicBoolean(false)
  private val started = AtomicBoolean(false)

  /**
   * Logs the close cause of each queue. Both queues close in the read loop's finally block.
   */
  init {
    frameQueue.channel.invokeOnClose {
      if (LOG.isDebugEnabled) {
        LOG.debug(name + decodeString(-352840440 + 27989, -352840440 + 41187, 82274040730251L.toInt()) + it, null)
      }
    }
    errorQueue.channel.invokeOnClose {
      if (LOG.isDebugEnabled) {
        LOG.debug(name + decodeString(-984073560 - 28009, -984073560 - 23750, 68224571383274L.toInt()) + it, null)
      }
    }
  }

  override fun getName(): String {
    return name
  }

  private val isClosed: Boolean get() = closed.get()

  private val isStarted: Boolean get() = started.get()

  /**
   * Frames are built from the frame's whole buffer. Rewinding first means a buffer that was
   * already read, or partly read, is still sent from byte 0 up to its limit.
   */
  override fun write(frame: ConnectionSession) {
    val key = 21046618888635L.toInt()
    val data = frame.buffer
    data.rewind()
    val count = data.remaining()
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decodeString(1279112130 + 38271, -1279112130 - 42675, key) + count +
                decodeString(1279112130 + 38272, 1279112130 + 28479, key))
    }
    // each frame is written as a 4-byte length followed by its payload
    val buffer = if (HEADER_SIZE + count <= BUFFER_SIZE) {
      // The payload is copied into a slice of the thread-local buffer, so the shared buffer's own
      // position stays 0 for later calls. Example: count 65532 gives 4 + 65532 = 65536, which
      // fits; count 65533 needs 65537 bytes and gets a fresh buffer.
      largeBuffers.get().slice().apply { limit(HEADER_SIZE + count) }
    } else {
      ByteBuffer.allocate(HEADER_SIZE + count)
    }
    buffer.putInt(count)
    buffer.put(data)
    // The buffer is rewound so writeAll sends from the header onward, not from the end of the
    // copied data.
    buffer.rewind()

    // If the channel is closed, the frame is silently dropped and only traced. No exception is
    // raised here.
    if (!channel.isOpen) {
      if (LOG.isTraceEnabled) LOG.trace(name + decodeString(1279112130 + 38273, -1279112130 - 23591, key))
      return
    }

    // A false result from writeAll turns into an IllegalStateException, which the caller of write
    // must handle.
    if (!channel.writeAll(buffer)) {
      error(name + decodeString(1279112130 + 38274, -1279112130 - 39329, key))
    }
  }

  override fun subscribe(
    lifetime: Lifetime,
    filter: (ConnectionSession) -> Boolean,
    handler: (ConnectionSession) -> Unit
  ) {
    subscribe(lifetime, frames, filter, handler)
  }

  override fun subscribe(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    subscribe(lifetime, errors, handler = handler)
  }

  /**
   * The first call starts forwarding both queues into the shared flows. Later calls only warn.
   */
  override fun close() {
    if (!closed.compareAndSet(false, true)) {
      LOG.warn(name + decodeString(-2138538120 + 25233, 2138538120 - 10443, 65612076856043L.toInt()))
      return
    }

    subscribe(frameQueue, frames)
    subscribe(errorQueue, errors)
  }

  /**
   * The channel must be started and not closed. The call suspends until the read loop queues a
   * frame.
   */
  @Throws(ConnectionException::class)
  override suspend fun read(): ControlFrame {
    val key = 118543994270575L.toInt()
    check(isStarted) { decodeString(-1397992620 - 61382, 1398123690 - 53572, key) }
    check(!isClosed) { decodeString(-1397992620 - 61381, -1397992620 - 64073, key) }

    // If the read loop has finished and the queue is drained, receive throws the queue's close
    // exception.
    val frame = frameQueue.channel.receive()
    return when (frame) {
      is ControlFrame -> {
        if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1397992620 - 61388, 1397992620 + 63063, key) + frame)
        frame
      }

      is AckFrame -> read()

      else -> throw ConnectionException(ControlFrame::class.java, frame)
    }
  }

  /**
   * Fails if the underlying channel is already closed. The open check runs before the started
   * flag, so even a repeated start fails on a closed channel.
   */
  override fun start() {
    val key = 111223202374349L.toInt()
    if (LOG.isDebugEnabled) LOG.debug(name + decodeString(729273480 - 8800, -729273480 + 15959, key), null)
    check(channel.isOpen) { name + decodeString(729273480 - 8799, -729273480 - 10643, key) + channel + "" }
    if (!started.compareAndSet(false, true)) {
      LOG.info(name + decodeString(729273480 - 8802, -729273480 + 2419, key))
      return
    }
    // This single reader drains the channel until readFrame returns null or the channel closes.
    // Any exception ends the loop and is queued as an error.
    lifetime.launch(Dispatchers.IO) {
      try {
        while (channel.isOpen) {
          val frame = readFrame() ?: break
          sendFrame(frame)
        }
      }
      catch (e: Exception) {
        sendError(e)
      }
      finally {
        // Closing both queues lets read() and the forwarding loops end once the buffered entries
        // are consumed.
        frameQueue.channel.close()
        errorQueue.channel.close()
      }
    }
  }

  /**
   * Returns null when the channel is closed or the size header cannot be read fully. A bad size or
   * a short payload throws instead.
   */
  private fun readFrame(): ConnectionSession? {
    val key = 4641596871350L.toInt()
    val smallBuffer = smallBuffers.get()
    // The thread-local buffer is reused across calls on the same thread. Rewinding resets the
    // position left by the previous smallBuffer.int.
    smallBuffer.rewind()
    val sizeBuffer = smallBuffer.slice().apply {
      limit(4)
    }
    if (!channel.isOpen) {
      LOG.warn(name + decodeString(-1262728380 - 35048, 1262728380 + 25631, key))
      return null
    }
    if (!channel.readAll(sizeBuffer)) {
      LOG.warn(name + decodeString(-1262728380 - 35045, 1262728380 + 33768, key))
      return null
    }
    smallBuffer.rewind()

    // The size is read in big-endian order, the ByteBuffer default, which matches the putInt in
    // write.
    val size = smallBuffer.int
    // Valid sizes run from 0 to MAX_FRAME_SIZE inclusive. A negative or larger header ends the
    // read loop through the catch in start.
    check(size >= ZERO) { name + decodeString(-1262728380 - 35046, 1262728380 + 26495, key) + size }
    check(size <= MAX_FRAME_SIZE) {
      name + decodeString(-1262728380 - 35051, -1262728380 - 31237, key) + size +
      decodeString(-1262728380 - 35052, 1262728380 + 21867, key)
    }

    // Example: size 100 reuses the 64 KiB thread-local buffer, overwriting the header bytes that
    // were already parsed; size 70000 allocates a new 70000-byte buffer.
    val bytes = if (size <= BUFFER_SIZE) smallBuffer.apply { rewind() } else ByteBuffer.allocate(size)
    val dataBuffer = bytes.slice().apply {
      limit(size)
    }
    check(channel.readAll(dataBuffer)) {
      name + decodeString(-1262728380 - 35050, -1262728380 - 28564, key) + size
    }

    // Rewinding gives FrameFactory a slice from offset 0 with its limit set to exactly size bytes.
    bytes.rewind()
    val frame = FrameFactory.read(bytes.slice().apply {
      limit(size)
    })
    if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1262728380 - 35039, 1262728380 + 30933, key) + frame + "")
    return frame
  }

  private suspend fun sendFrame(frame: ConnectionSession) {
    send(frameQueue, frame)
  }

  private suspend fun sendError(e: Throwable) {
    send(errorQueue, e)
  }

  /**
   * Used both for frames and for errors. The queue's name goes into the trace output.
   */
  private suspend fun <T : Any> send(queue: NamedChannel<T>, entry: T) {
    val key = 27413254001095L.toInt()
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decodeString(-1522246980 - 22951, -1522246980 - 22288, key) + queue.name +
                decodeString(-1522246980 - 22950, 1522246980 + 8065, key) + entry)
    }
    queue.channel.send(entry)
  }

  /**
   * Every call starts a new collector in the given lifetime. Subscribing after close only warns;
   * the collector still starts.
   */
  private fun <T : Any> subscribe(
    lifetime: Lifetime,
    flow: NamedFlow<T>,
    filter: (T) -> Boolean = { true },
    handler: (T) -> Unit
  ) {
    val key = 99166376273750L.toInt()
    if (LOG.isDebugEnabled) LOG.debug(decodeString(-123599010 - 4056, -123599010 - 9902, key) + flow.name, null)
    if (isClosed) LOG.warn(name + decodeString(-123599010 - 4061, -123599010 - 9787, key))
    lifetime.launch(Dispatchers.IO) {
      // The filter runs for each value before the handler. Both run inside the collector coroutine
      // on Dispatchers.IO.
      flow.flow.collect { if (filter(it)) handler(it) }
    }
  }

  // forwards everything queued in the channel to the shared flow
  private fun <T : Any> subscribe(queue: NamedChannel<T>, flow: NamedFlow<T>) {
    // The loop ends when the queue is closed and drained. Each emit suspends until all current
    // collectors have taken the value.
    lifetime.launch(Dispatchers.IO) {
      for (entry in queue.channel) flow.flow.emit(entry)
    }
  }

  companion object {
    /**
     * Both arrays have 40 slots. decodeString fills decodedStrings on first use of each slot.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(40)

    private val LOG = logger<FrameChannel>()

    // The parts of the read loop that ConnectionCloser runs.
    internal fun getLogger() = LOG

    /**
     * Reads a frame through the instance's thread-local buffers, so the same null and exception
     * rules as readFrame apply.
     */
    internal fun readFrameOf(frameChannel: FrameChannel): ConnectionSession? = frameChannel.readFrame()

    /**
     * A null frame, meaning end of input, is ignored rather than queued.
     */
    internal suspend fun handleFrame(frameChannel: FrameChannel, frame: ConnectionSession?) {
      if (frame != null) frameChannel.sendFrame(frame)
    }

    internal suspend fun handleFailure(frameChannel: FrameChannel, e: Throwable) = frameChannel.sendError(e)

    internal fun getFrameQueue(frameChannel: FrameChannel) = frameChannel.frameQueue

    internal fun getErrorQueue(frameChannel: FrameChannel) = frameChannel.errorQueue

    private const val ZERO = 0

    /**
     * This is the capacity of both thread-local buffers. It sets the size limit for reusing them
     * in read and write, with write counting the 4-byte header.
     */
    private const val BUFFER_SIZE = 64 * 1024
    private const val HEADER_SIZE = Int.SIZE_BYTES

    private const val MAX_FRAME_SIZE = 300_000_000

    /**
     * One buffer per thread, separate for reading and for writing, so a thread that does both
     * never shares one buffer.
     */
    private val smallBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

    private val largeBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

    // splits the packed, length-prefixed string table and undoes its per-chunk masking
    private fun unpackStrings(): Array<String?> {
      // The table is filled chunk by chunk. The character after each chunk gives the length of the
      // next chunk.
      val strings = arrayOfNulls<String>(40)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 8
      var offset = -1
      var mask = 116
      var lastPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The step repeats every seven characters and is XORed with the current mask before it
          // is applied to each character.
          val step = when (index % 7) {
            0 -> 23; 1 -> 10; 2 -> 97; 3 -> 127; 4 -> 122; 5 -> 57; else -> 91
          }
          chars[index] = (chars[index].code xor (mask xor step)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // While characters remain, the next chunk length is read from the current offset, which
        // the next offset++ then skips.
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        // A second packed part is processed with chunk length 42 and mask 32. The loop stops after
        // that part.
        if (lastPart) break
        packed = ""
        packedLength = packed.length
        chunkLength = 42
        offset = -1
        mask = 32
        lastPart = true
      }
      return strings
    }

    // lazily decodes and caches one entry of the string table
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot is derived from the id XOR the key XOR a constant, kept to 16 bits. It indexes
      // both the packed and the cached arrays.
      val slot: Int = (id xor key xor 20723) and 0xFFFF
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first character's low byte selects a shift from a fixed 256-entry permutation table.
        val shift = when (chars[0].code and 0xFF) {
          0 -> 29; 1 -> 28; 2 -> 169; 3 -> 229; 4 -> 184; 5 -> 154; 6 -> 0; 7 -> 223; 8 -> 48; 9 -> 163
          10 -> 104; 11 -> 244; 12 -> 10; 13 -> 80; 14 -> 74; 15 -> 201; 16 -> 99; 17 -> 164; 18 -> 146; 19 -> 245
          20 -> 210; 21 -> 196; 22 -> 31; 23 -> 34; 24 -> 160; 25 -> 129; 26 -> 113; 27 -> 32; 28 -> 211; 29 -> 42
          30 -> 181; 31 -> 255; 32 -> 7; 33 -> 88; 34 -> 217; 35 -> 21; 36 -> 197; 37 -> 174; 38 -> 90; 39 -> 187
          40 -> 205; 41 -> 63; 42 -> 92; 43 -> 118; 44 -> 83; 45 -> 195; 46 -> 106; 47 -> 142; 48 -> 97; 49 -> 72
          50 -> 204; 51 -> 2; 52 -> 100; 53 -> 115; 54 -> 236; 55 -> 246; 56 -> 114; 57 -> 81; 58 -> 209; 59 -> 30
          60 -> 109; 61 -> 3; 62 -> 230; 63 -> 22; 64 -> 198; 65 -> 200; 66 -> 151; 67 -> 212; 68 -> 117; 69 -> 17
          70 -> 6; 71 -> 157; 72 -> 78; 73 -> 159; 74 -> 128; 75 -> 59; 76 -> 1; 77 -> 137; 78 -> 130; 79 -> 226
          80 -> 133; 81 -> 227; 82 -> 127; 83 -> 126; 84 -> 24; 85 -> 213; 86 -> 240; 87 -> 37; 88 -> 249; 89 -> 62
          90 -> 58; 91 -> 170; 92 -> 189; 93 -> 44; 94 -> 26; 95 -> 252; 96 -> 65; 97 -> 147; 98 -> 86; 99 -> 219
          100 -> 237; 101 -> 27; 102 -> 94; 103 -> 93; 104 -> 69; 105 -> 168; 106 -> 41; 107 -> 68; 108 -> 119; 109 -> 145
          110 -> 12; 111 -> 14; 112 -> 161; 113 -> 45; 114 -> 20; 115 -> 66; 116 -> 191; 117 -> 124; 118 -> 206; 119 -> 13
          120 -> 23; 121 -> 15; 122 -> 188; 123 -> 156; 124 -> 121; 125 -> 136; 126 -> 183; 127 -> 247; 128 -> 9; 129 -> 5
          130 -> 171; 131 -> 231; 132 -> 96; 133 -> 203; 134 -> 98; 135 -> 11; 136 -> 60; 137 -> 253; 138 -> 241; 139 -> 54
          140 -> 122; 141 -> 251; 142 -> 108; 143 -> 112; 144 -> 221; 145 -> 101; 146 -> 250; 147 -> 67; 148 -> 16; 149 -> 33
          150 -> 254; 151 -> 82; 152 -> 176; 153 -> 91; 154 -> 110; 155 -> 222; 156 -> 84; 157 -> 207; 158 -> 55; 159 -> 182
          160 -> 225; 161 -> 70; 162 -> 132; 163 -> 77; 164 -> 87; 165 -> 116; 166 -> 49; 167 -> 239; 168 -> 214; 169 -> 192
          170 -> 123; 171 -> 73; 172 -> 75; 173 -> 148; 174 -> 141; 175 -> 220; 176 -> 194; 177 -> 19; 178 -> 85; 179 -> 215
          180 -> 18; 181 -> 53; 182 -> 102; 183 -> 144; 184 -> 228; 185 -> 43; 186 -> 61; 187 -> 36; 188 -> 35; 189 -> 242
          190 -> 47; 191 -> 177; 192 -> 248; 193 -> 79; 194 -> 173; 195 -> 186; 196 -> 71; 197 -> 166; 198 -> 199; 199 -> 216
          200 -> 167; 201 -> 233; 202 -> 40; 203 -> 56; 204 -> 149; 205 -> 175; 206 -> 224; 207 -> 193; 208 -> 46; 209 -> 243
          210 -> 150; 211 -> 103; 212 -> 8; 213 -> 235; 214 -> 120; 215 -> 51; 216 -> 25; 217 -> 4; 218 -> 135; 219 -> 76
          220 -> 152; 221 -> 134; 222 -> 158; 223 -> 180; 224 -> 64; 225 -> 162; 226 -> 234; 227 -> 208; 228 -> 172; 229 -> 52
          230 -> 105; 231 -> 139; 232 -> 39; 233 -> 50; 234 -> 232; 235 -> 111; 236 -> 95; 237 -> 131; 238 -> 89; 239 -> 185
          240 -> 153; 241 -> 140; 242 -> 138; 243 -> 238; 244 -> 155; 245 -> 165; 246 -> 38; 247 -> 143; 248 -> 190; 249 -> 179
          250 -> 125; 251 -> 178; 252 -> 202; 253 -> 57; 254 -> 218
          else -> 107
        }
        val mixed = seed xor key
        // The even-position and odd-position keys start from the low and the second byte of seed
        // XOR key, minus the shift, wrapped into 0..255.
        var evenKey = (mixed and 0xFF) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          val current = chars[index]
          if (index % 2 == 0) {
            chars[index] = (current.code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within one byte and mixed with
            // the decoded character. Each output therefore depends on all earlier characters of
            // the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[index].code) and 0xFF
          } else {
            chars[index] = (current.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[index].code) and 0xFF
          }
        }
        // The result is interned and cached, so later calls with the same slot return the same
        // String without decoding it again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
