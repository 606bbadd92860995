/*
 * Buffers bytes written by callers in an unbounded queue and writes them to the wrapped channel
 * from a dedicated daemon thread, while reads go straight to that channel. The flush thread waits
 * for a first buffer, sleeps for the flush delay, then sends everything queued in one gathering
 * write. A failure it records is shared with callers through an atomic reference, so the next
 * write rethrows it. When the lifetime ends, the thread is given time to finish, then interrupted,
 * from a pooled thread.
 */
package com.intellij.platform.split.connection.transport.channel

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.transport.common.Endpoint
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

private val LOG = logger<AsyncFlushChannel<*>>()

/**
 * Queues written buffers and writes them to [channel] from a background thread, waiting [flushDelay] before each flush.
 */
internal class AsyncFlushChannel<T>(
  private val lifetime: Lifetime,
  private val label: String,
  private val channel: T,
  private val flushDelay: Duration,
) : Endpoint, ByteChannel where T : ByteChannel, T : GatheringByteChannel {

  // The queue is unbounded, so put in write never waits for space. Callers on any thread add to it
  // and only the flush thread drains it.
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  // Holds the first error that fail accepted. The flush thread sets it, writers read it, and once
  // it is set the flush loop stops.
  private val failure = AtomicReference<Throwable>(null)

  // The display name is a decoded prefix followed by the label, and it starts every log line
  // below.
  override val name: String = decodeString(1290384150 - 4714, 1290384150 - 3246, 62372805449580L.toInt()) + label

  init {
    // The thread is a daemon so it does not keep the JVM alive, and it runs at priority 10, the
    // highest Java allows.
    val flushThread = thread(isDaemon = true, name = decodeString(1290384150 - 4715, 1290384150 - 12805, 62372805449580L.toInt()) + label, priority = 10) {
      flushLoop()
    }
    // The stop is registered only if the lifetime is still alive, so a channel made on an ended
    // lifetime never gets a stop call.
    lifetime.onTerminationIfAlive { stopAsync(flushThread) }
  }

  // Reports only the wrapped channel's state; write also checks the lifetime.
  override fun isOpen(): Boolean = channel.isOpen

  // Closes the wrapped channel at once without draining the queue. A later flush of what is left
  // then hits the ClosedChannelException handler.
  override fun close() {
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decodeString(317844750 + 5332, -317844750 - 25556, 117673831839271L.toInt()))
    }
    channel.close()
  }

  // Reads bypass the queue and the flush thread.
  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  override fun write(src: ByteBuffer): Int {
    val key = 114963654770187L.toInt()
    // Writing is refused after the channel closes or the lifetime ends, even if queued data could
    // still be flushed.
    if (!isOpen() || lifetime.isNotAlive) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decodeString(265154610 - 9841, 265154610 + 3679, key) + isOpen() + decodeString(265154610 - 9840, 265154610 - 8331, key) + lifetime.isAlive)
      }
      throw ClosedChannelException()
    }

    // A background failure comes back to the caller as the same Throwable object.
    val failure = this.failure.get()
    if (failure != null) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decodeString(265154610 - 9839, 265154610 - 20543, key))
      }
      throw failure
    }

    // An empty source queues nothing and reports 0 bytes.
    val remaining = src.remaining()
    if (remaining <= 0) {
      return 0
    }

    // The remaining bytes are copied into a new buffer, so the caller may reuse src as soon as
    // this returns.
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decodeString(265154610 - 9838, -265154610 + 20688, key) + remaining + decodeString(265154610 - 9837, -265154610 + 13651, key))
    }
    // Reports the whole remainder as written once it is queued, e.g. a buffer with position 3 and
    // limit 10 returns 7 before any byte reaches the channel.
    return remaining
  }

  // firstElement is null when the poll in flushLoop timed out, and then only what drainTo finds is
  // written.
  private fun flush(firstElement: ByteBuffer? = null) {
    val elements = mutableListOf<ByteBuffer>()
    if (firstElement != null) {
      elements.add(firstElement)
    }
    // Moves every queued buffer into the list in FIFO order behind firstElement, so one batch
    // keeps the write order.
    queue.drainTo(elements)
    if (elements.isEmpty()) {
      return
    }

    try {
      val array = elements.toTypedArray()
      if (LOG.isTraceEnabled) {
        val key = 24588030506878L.toInt()
        LOG.trace(name + decodeString(-657276749, 657280337, key) + elements.sumOf { it.remaining() } + decodeString(-657276750, -657280952, key))
      }
      // A gathering write may send only part of the data, so it repeats until every buffer in the
      // batch is empty.
      while (elements.any { it.hasRemaining() }) {
        channel.write(array)
      }
    }
    catch (t: ClosedByInterruptException) {
      // Interrupts, closed channels and NeedsWriteException are only logged and the channel
      // closed; they are not recorded as a failure.
      handleFailure(t, elements)
    }
    catch (t: InterruptedException) {
      handleFailure(t, elements)
    }
    catch (t: ClosedChannelException) {
      handleFailure(t, elements)
    }
    catch (r: NeedsWriteException) {
      handleFailure(r, elements)
    }
    catch (t: Throwable) {
      // Any other error goes through fail first, so later writes and the flush loop see it.
      fail(t)
      handleFailure(t, elements)
    }
  }

  // Logs the error, warns separately when some batch bytes were never written, and closes the
  // channel if it is still open.
  private fun handleFailure(t: Throwable, elements: List<ByteBuffer>) {
    val key = 17392329515741L.toInt()
    LOG.warn(name + decodeString(2006943840 - 13137, -2006943840 + 14134, key), t)
    if (elements.any { it.hasRemaining() }) {
      LOG.warn(name + decodeString(2006943840 - 13140, -2006943840 + 28225, key))
    }
    if (isOpen()) {
      LOG.info(name + decodeString(2006943840 - 13139, 2006943840 - 4969, key))
      close()
    }
  }

  private fun fail(t: Throwable) {
    val key = 8717281320623L.toInt()
    // An error whose message contains a certain decoded text, in any case, is logged with the open
    // state and not recorded, so writing and flushing go on.
    if (t.message?.contains(decodeString(-1502287496, -1502324340 + 14907, key), ignoreCase = true) == true) {
      LOG.warn(name + decodeString(-1502287495, 1502324340 - 30216, key) + isOpen())
      return
    }

    LOG.warn(name + decodeString(-1502287494, -1502284609, key), t)
    failure.set(t)
  }

  // Runs on the flush thread until a failure is recorded or the thread is interrupted.
  private fun flushLoop() {
    val key = 121266244982318L.toInt()
    LOG.debug(decodeString(2138350074, -2138356047, key) + label + decodeString(2138350069, -2138344760, key))
    try {
      while (true) {
        // Stops for good once a failure is recorded; a new channel is needed to resume.
        if (failure.get() != null) {
          break
        }

        if (Thread.currentThread().isInterrupted) {
          break
        }

        if (LOG.isTraceEnabled) {
          LOG.trace(name + decodeString(2138350068, 2138360901, key))
        }
        // Waits up to one second for data, so the interrupt and failure checks run at least about
        // once a second when idle.
        val firstElement = queue.poll(1000, TimeUnit.MILLISECONDS)
        if (LOG.isTraceEnabled) {
          LOG.trace(name + decodeString(2138350071, 2138347979, key) + queue.size)
        }

        // The delay applies even after a timed-out poll. With a delay of 50 ms, buffers written
        // during the sleep join the first one in one batch.
        Thread.sleep(flushDelay.toLong(DurationUnit.MILLISECONDS))

        flush(firstElement)

        // Keeps flushing without a new delay while data arrives, until the queue is seen empty or
        // a failure is recorded.
        while (queue.isNotEmpty() && failure.get() == null) {
          flush()
        }
      }
    }
    catch (t: InterruptedException) {
      // An interrupt during poll or sleep ends the loop quietly.
      if (LOG.isDebugEnabled) {
        LOG.debug(name + decodeString(2138350070, -2138351663, key), null)
      }
    }
    catch (t: Throwable) {
      LOG.error(name + decodeString(2138350065, -2138355981, key) + t.message, t)
    }
    if (LOG.isDebugEnabled) {
      LOG.debug(name + decodeString(2138350064, -2138363974, key), null)
    }
  }

  private fun stopAsync(flushThread: Thread) {
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decodeString(1552341274, 1552321146, 102612616015561L.toInt()))
    }

    // The join runs on the application pool so that the lifetime's termination callback is not
    // blocked for up to a second.
    val pool = AppExecutorUtil.getAppExecutorService()
    pool.execute {
      flushThread.joinAndInterrupt()
    }
  }

  private fun Thread.joinAndInterrupt() {
    val logger = RdDefaultErrorLoggerHolder.defaultErrorLogger
    val key = 27996959363262L.toInt()

    try {
      // Gives the thread 500 ms to finish its current batch before interrupting it, then waits 500
      // ms more and warns if it is still running.
      join(500)
      interrupt()
      join(500)

      if (isAlive) {
        LOG.warn(this@AsyncFlushChannel.name + decodeString(-1932433565, 1932456889, key))
      }
    }
    catch (t: Throwable) {
      logger.error(decodeString(-1932433566, -1932456660, key) + t.javaClass.name + " " + t.message, t)
    }
  }

  private companion object {
    /**
     * Per-position XOR values for chunk characters, used cyclically with index modulo 7.
     */
    private val CHUNK_KEYS = intArrayOf(81, 73, 24, 85, 125, 51, 119)

    /**
     * 256-entry table indexed by the low byte of an entry's first character to get the shift taken
     * from both decode keys.
     */
    private val DECODE_SHIFTS = intArrayOf(
      55, 108, 156, 179, 211, 126, 25, 221, 152, 165, 254, 119, 13, 129, 75, 148,
      207, 240, 22, 58, 43, 243, 12, 180, 14, 185, 68, 242, 202, 91, 224, 132,
      138, 203, 50, 51, 220, 116, 85, 217, 141, 98, 169, 198, 140, 63, 57, 151,
      29, 189, 238, 46, 235, 133, 236, 19, 212, 87, 229, 84, 71, 0, 161, 65,
      153, 38, 49, 186, 8, 234, 61, 253, 162, 105, 225, 251, 246, 245, 172, 27,
      157, 45, 90, 114, 175, 247, 81, 37, 42, 201, 155, 99, 33, 239, 244, 121,
      146, 32, 93, 28, 228, 111, 59, 112, 249, 3, 34, 95, 82, 167, 160, 92,
      24, 216, 213, 227, 26, 120, 219, 2, 237, 20, 150, 66, 100, 210, 17, 36,
      47, 64, 23, 208, 248, 72, 69, 73, 5, 173, 11, 16, 206, 134, 192, 130,
      107, 118, 193, 194, 158, 183, 231, 144, 83, 191, 136, 223, 53, 79, 252, 188,
      135, 149, 218, 6, 21, 40, 181, 39, 139, 97, 182, 197, 44, 125, 205, 137,
      230, 178, 18, 117, 142, 74, 164, 222, 80, 226, 109, 168, 166, 56, 147, 67,
      10, 214, 31, 110, 104, 30, 174, 41, 190, 103, 163, 195, 171, 250, 48, 94,
      145, 122, 52, 241, 115, 102, 196, 78, 233, 106, 70, 184, 199, 101, 204, 159,
      124, 127, 232, 15, 4, 88, 176, 128, 89, 123, 62, 60, 177, 35, 143, 76,
      86, 170, 215, 255, 209, 54, 7, 77, 96, 200, 187, 9, 1, 113, 131, 154,
    )

    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the two length-prefixed data blocks into the encrypted string table.
    init {
      // The table has 32 slots, and a decodeString index must fall below 32 or the array access
      // throws.
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 8
      var position = -1
      var xorBase = 30
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the block's base value combined with the key for its
          // position.
          chars[index] = (chars[index].code xor (xorBase xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the next chunk's length. When a block runs out,
        // the second block is read with its own base and first length.
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        length = data.length
        chunkLength = 55
        position = -1
        xorBase = 71
        secondBlock = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(32)
    }

    // Decodes an entry of the string table on first use and caches it.
    fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot comes from XORing id, key and a constant and keeping the low 16 bits, so
      // different argument triples can name the same entry.
      val index = (id xor key xor 0x37c3) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = DECODE_SHIFTS[chars[0].code and 0xff]
        val combined = seed xor key
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The even-position key comes from the low byte of seed xor key and the odd-position key
        // from the next byte, both minus the shift and wrapped into 0..255.
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
        // with the decoded character, so every character depends on those before it at the same
        // parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Decoded text is cached per slot, so later calls return the first result no matter what
        // seed or key they pass.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
