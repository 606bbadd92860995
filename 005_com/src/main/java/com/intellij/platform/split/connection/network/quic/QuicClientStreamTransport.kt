/*
 * Runs a QUIC client connection to one peer over a shared datagram socket, moving bytes between
 * blocking queues and a native quiche connection. The constructor registers socket listeners that
 * queue the peer's datagrams, creates the quiche connection, then starts a single daemon worker
 * that drives it and frees it when done. Each worker pass waits on wakeupQueue or the quiche
 * timer, feeds received datagrams to quiche, updates myConnectionState, copies readable stream
 * data into receivedQueue, writes toSendQueue messages to stream 4 and flushes outgoing packets to
 * the peer. Anyone adding to a queue must also add to wakeupQueue so the worker does not keep
 * sleeping.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.R.ClosedState
import com.intellij.platform.split.connection.R.EmptyState
import com.intellij.platform.split.connection.R.FailedState
import com.intellij.platform.split.connection.R.FaultedState
import com.intellij.platform.split.connection.R.ObservableProperty
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

internal class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {
  /**
   * A decoded prefix followed by the peer address; it starts every log line of this transport.
   */
  override val name: String = decode(1799328960 - (-19459).toChar().code, -1799328960 - -(-19301).toChar().code,
                                     79402859678762L.toInt()) + peer

  private val myConnectionState = ObservableProperty()

  override val connected: ObservableProperty get() = myConnectionState

  /**
   * Filled by the socket callback and drained only by the worker thread, so after construction
   * quiche is touched only from the worker.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque<ByteArray>()
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque<ByteArray>()
  /**
   * Only the presence of an element matters; the worker discards the Boolean it polls.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque<Boolean>()

  /**
   * localAddress must be non-null at construction, otherwise the !! throws NullPointerException
   * before the connection exists.
   */
  private val localSockAddress = localSocket.localAddress!!.quicheSockAddr

  private val peerSockAddr = peer.quicheSockAddr

  /**
   * Kotlin runs initializers in declaration order: these listeners are registered first, then
   * connection is built, then the second init block starts the worker.
   */
  init {
    myConnectionState.adviseWithPrev(lifetime) { old, new ->
      logger.info(change(old.asNullable, new))
    }
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) {
      if (logger.isTraceEnabled) {
        logger.trace(name + decode(-1401269370 - 14597, 1401269370 - 8260, 41152975353435L.toInt()) +
                     peer.printToString() +
                     decode(-1401269370 - 14598, -1401269370 - 3158, 41152975353435L.toInt()) + it.size)
      }
      // The callback is registered for this peer only, so the stored address is always peer rather
      // than the sender reported by the socket.
      socketReceivedDatagrams.add(peer to it)
      wakeupQueue.add(true)
    }
    // Datagrams from any other address are only traced and then dropped; they never reach quiche.
    localSocket.adviseOnRemainingPackets(lifetime) { s, bytes ->
      if (logger.isTraceEnabled) {
        logger.trace(name + decode(-747885420 - -(-5990).toChar().code, -747885420 - -(-2656).toChar().code,
                                   57985605646840L.toInt()) +
                     s.printToString() +
                     decode(-747885420 - -(-6001).toChar().code, -747754350 + -(-7169).toChar().code,
                            57985605646840L.toInt()) + bytes.size)
      }
    }

    // A queued initial wake-up makes the worker's first pass skip the wait and flush the handshake
    // packets quiche produces for a new connection.
    wakeupQueue.add(true)
  }

  /**
   * Must be declared between the two init blocks: the worker reads connection, so it has to be
   * assigned before the thread starts.
   */
  private val connection = quicConnection()

  init {
    if (logger.isTraceEnabled) {
      logger.trace(name + decode(1799328960 - (-19456).toChar().code, 1799328960 - (-26077).toChar().code,
                                 79402859678762L.toInt()))
    }

    // Priority 10 is Thread.MAX_PRIORITY; as a daemon, the worker does not keep the JVM alive.
    val worker = thread(isDaemon = true,
                        name = decode(1799328960 - (-19457).toChar().code, 1799328960 - (-16563).toChar().code,
                                      79402859678762L.toInt()) + peer,
                        priority = 10) {
      quicThread()
    }

    // The worker only checks lifetime after a wake-up, so the join can last until its next timer
    // expiry or incoming datagram; the final state is set after the join.
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace(name + decode(-232387110 - -(-9182).toChar().code, 232387110 - (-5821).toChar().code,
                                   23068037006635L.toInt()))
      }
      ThreadUtil.gracefullyJoinThread(worker)
      myConnectionState.setFinalState(FaultedState)
    }
  }

  /**
   * Builds the native client connection with a random 16-byte source connection ID, a config
   * carrying idleTimeout and two application protocols, and the local and peer socket addresses.
   */
  private fun quicConnection(): PointerByReference {
    val stringKey = 10811900378249L.toInt()
    val scid = Random.nextBytes(16)

    val config = QuicheConfig()

    config.setCommonSensibleOptions(idleTimeout)

    config.setSupportedProtocols(
      decode(1467721860 - (-26601).toChar().code, -1467721860 - -(-32565).toChar().code, stringKey),
      decode(1467721860 - (-26600).toChar().code, 1467721860 - 18254, stringKey))

    return Quiche.INSTANCE.library.quiche_connect(hostName,
                                                  scid,
                                                  NativeSize(scid.size.toLong()),
                                                  localSockAddress.quicheSockAddr,
                                                  localSockAddress.nativeSize,
                                                  peerSockAddr.quicheSockAddr,
                                                  peerSockAddr.nativeSize,
                                                  config.getPointer())
  }


  /**
   * Uses addFirst so a requeued message or remainder is sent before anything queued after it, and
   * wakes the worker so the next pass does not sleep.
   */
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue.add(true)
  }

  @Suppress("SameParameterValue")
  private fun quicThread() {
    val stringKey = 94020570967590L.toInt()
    // Backing memory for the quiche_send_info struct, allocated once and reused for every
    // quiche_conn_send call.
    val sendInfoMemory = Memory(512L)
    // becomes true only when the loop has ended without an exception
    var loopFinished = false
    try {
      try {

        // 65536 bytes holds any UDP payload; the same buffer serves stream reads and outgoing
        // packets, so each result is copied out before the next call overwrites it.
        val recvBuffer = ByteBuffer.allocate(65536)

        // allocate once, reuse next
        val fin = ByteBuffer.allocate(1)

        logger.info(name + decode(-558096060 - 24195, 558096060 + 32011, stringKey))
        // The condition is checked once per pass; breaks below leave earlier when the state
        // reaches a terminal case.
        while (ObservableProperty.isActive(myConnectionState)) {

          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-558096060 - 24190, 558096060 + 26908, stringKey) +
                         Quiche.INSTANCE.library.quiche_conn_timeout_as_millis(connection) +
                         decode(-558096060 - 24189, -558096060 - 17410, stringKey))
          }

          // quiche reports "no timer" as UINT64_MAX, which reads as -1 in a Java long, so a
          // negative value becomes a 1_000_000_000 ns (1 s) wait instead of an invalid timeout.
          val sleep = Quiche.INSTANCE.library.quiche_conn_timeout_as_nanos(connection).let { timeoutInNanos ->
            if (timeoutInNanos < 0) 1_000_000_000L else timeoutInNanos
          }

          // wait until something has happened
          wakeupQueue.poll(sleep, TimeUnit.NANOSECONDS)

          // Rechecked after the wait because the lifetime may have ended or the state may have
          // changed while the worker slept.
          if (lifetime.isNotAlive || !ObservableProperty.isActive(myConnectionState)) {
            logger.info(name + decode(-558096060 - 24192, 558096060 + 14742, stringKey) + myConnectionState.value +
                        decode(-558096060 - 24191, 558096060 + 26984, stringKey) + lifetime.isAlive)
            break
          }

          // Drains every datagram queued since the last pass before asking quiche for state, so
          // establishment and closing reflect all input received so far.
          while (true) {
            val packet = socketReceivedDatagrams.poll() ?: break

            if (logger.isTraceEnabled) {
              logger.trace(name + decode(-558096060 - 24170, -558096060 - 19816, stringKey) +
                           packet.first.printToString() +
                           decode(-558096060 - 24169, -558096060 - 14971, stringKey) +
                           QuicheCommon.INSTANCE.toNativeSize(packet.second.size))
            }

            // Built from the fixed peer and local addresses, matching the peer-only filter on the
            // socket callback.
            val recvInfo = quiche_recv_info(
              peerSockAddr.quicheSockAddr, peerSockAddr.size(),
              localSockAddress.quicheSockAddr, localSockAddress.size()
            )

            // Feed the received data to the QUIC
            val recvv = Quiche.INSTANCE.library.quiche_conn_recv(
              connection, ByteBuffer.wrap(packet.second),
              QuicheCommon.INSTANCE.toNativeSize(packet.second.size), recvInfo
            ).longValue()
            QuicheCommon.INSTANCE.assertQuicheError(
              decode(-558096060 - 24172, -558096060 + -(-31083).toChar().code, stringKey), recvv)
          }

          // Called on every pass, not only when the wait timed out; quiche acts only on timers
          // that have actually expired.
          Quiche.INSTANCE.library.quiche_conn_on_timeout(connection)

          // EmptyState moves to ClosedState once the handshake completes; only this branch
          // performs that transition.
          if (myConnectionState.value == EmptyState) {
            val established = QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library
                                                                .quiche_conn_is_established(connection))
            if (logger.isTraceEnabled) {
              logger.trace(name + decode(-558096060 - 24171, -558096060 - 13057, stringKey) + established)
            }
            if (established) {
              myConnectionState.set(ClosedState)
            }
          }

          // A closed connection ends the loop: from ClosedState it becomes FaultedState, while
          // closing before establishment is reported as FailedState with QuicTimeoutException.
          if (QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library.quiche_conn_is_closed(connection))) {
            val state = myConnectionState.value
            if (state == ClosedState) {
              myConnectionState.set(FaultedState)
              break
            }
            if (state == EmptyState) {
              myConnectionState.set(FailedState(QuicTimeoutException(
                decode(-558096060 - 24166, -558096060 - 20291, stringKey))))
              break
            }
          }

          // Streams are read only when isConnected holds; the iterator lists every stream with
          // readable data and is freed in finally even if a read throws.
          if (ObservableProperty.isConnected(myConnectionState)) {
            val iter = Quiche.INSTANCE.library.quiche_conn_readable(connection)
            try {
              while (true) {
                val streamId = LongByReference()
                if (!QuicheCommon.INSTANCE.toBoolean(
                    Quiche.INSTANCE.library.quiche_stream_iter_next(iter,
                                                                    streamId))
                ) {
                  break
                }

                // Reads at most recvBuffer.capacity() bytes per stream and sets fin[0] when the
                // peer has finished the stream; the result is the byte count.
                val recv = Quiche.INSTANCE.library.quiche_conn_stream_recv(
                  connection, streamId.value, recvBuffer,
                  QuicheCommon.INSTANCE.toNativeSize(recvBuffer.capacity()), fin
                ).longValue()
                QuicheCommon.INSTANCE.assertQuicheError(
                  decode(-558096060 - 24165, 558096060 + 19387, stringKey), recv)
                if (logger.isTraceEnabled) {
                  logger.trace(name + decode(-558096060 - 24168, -558096060 + -(-27490).toChar().code, stringKey) +
                               streamId.value + " " + recv +
                               decode(-558096060 - 24167, -558096060 - 16228, stringKey))
                }
                // receive data here
                receivedQueue.add(recvBuffer.array().copyOf(recv.toInt()))
                // Any stream finishing closes the whole connection as an application close with
                // error code 0 and no reason.
                if (QuicheCommon.INSTANCE.toBoolean(fin[0])) {
                  // this means we are done with all data in a stream
                  logger.info(name + decode(-558096060 - 24178, 558096060 + 25711, stringKey))
                  val closeResult = Quiche.INSTANCE.library.quiche_conn_close(
                    connection,
                    QuicheCommon.INSTANCE.toByte(true), 0L, Pointer.NULL,
                    QuicheCommon.INSTANCE.toNativeSize(0))
                  // A negative result is a quiche error code; it is only logged, and the state
                  // still becomes FaultedState.
                  if (closeResult < 0) {
                    logger.warn(decode(-558096060 - 24177, -558096060 - 21885, stringKey) +
                                QuicheCommon.INSTANCE.getQuicheErrorName(closeResult))
                  }
                  myConnectionState.set(FaultedState)
                  // Leaves only the stream loop; this pass still runs the send loops, so packets
                  // quiche produces after quiche_conn_close are flushed before the outer condition
                  // is rechecked.
                  break
                }
              }
            }
            finally {
              Quiche.INSTANCE.library.quiche_stream_iter_free(iter)
            }
          }

          // Messages are written only once the handshake is complete or 0-RTT early data is
          // allowed; until then they wait in toSendQueue.
          val established = QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library
                                                              .quiche_conn_is_established(connection))
          val inEarlyData = QuicheCommon.INSTANCE.toBoolean(Quiche.INSTANCE.library
                                                              .quiche_conn_is_in_early_data(connection))
          if (logger.isTraceEnabled) {
            logger.trace(name + decode(-558096060 - 24180, -558096060 - 19743, stringKey) + established +
                         decode(-558096060 - 24179, -558096060 - 22552, stringKey) + inEarlyData)
          }

          if (established || inEarlyData) {
            while (true) {
              // poll takes from the front of the deque, the same end addToSendQueue refills.
              val val_ = toSendQueue.poll() ?: break

              // stream used for sending messages
              val streamId = 4L

              // Under the QUIC stream numbering rules, stream 4 is a client-initiated
              // bidirectional stream. fin is false so the stream stays open for later messages.
              val sendv = Quiche.INSTANCE.library.quiche_conn_stream_send(
                connection, streamId, val_, QuicheCommon.INSTANCE.toNativeSize(val_.size),
                QuicheCommon.INSTANCE.toByte(false)
              ).longValue()

              // QUICHE_ERR_DONE means no stream capacity right now; the whole message is requeued
              // at the front and the wake-up it adds makes the next pass skip the sleep.
              if (QuicheCommon.INSTANCE.isQuicheErrDone(sendv)) {
                if (logger.isTraceEnabled) {
                  logger.trace(decode(-558096060 - 24174, -558096060 - 31636, stringKey) + val_.size)
                }
                // quiche takes nothing more now,
                // we push our message back and wait for next wake up signal
                addToSendQueue(val_)
                break
              }

              QuicheCommon.INSTANCE.assertQuicheError(
                decode(-558096060 - 24173, 558096060 + 17878, stringKey), sendv)
              // Accepting more bytes than offered is impossible for a correct call, so it is
              // treated as fatal; the IOException reaches the Throwable catch and sets
              // FailedState.
              if (sendv > val_.size) {
                throw IOException(decode(-558096060 - 24176, -558096060 - 20923, stringKey) + sendv +
                                  decode(-558096060 - 24175, 558096060 + 16231, stringKey) + val_.size)
              }

              // Partial write: for a 1000-byte message with sendv = 600, the remaining 400 bytes
              // go back to the front and are polled again on the next iteration.
              if (sendv < val_.size) {
                if (logger.isTraceEnabled) {
                  logger.trace(name + decode(-558096060 - 24154, 558096060 + 20759, stringKey) + sendv +
                               decode(-558096060 - 24153, -558096060 - 31567, stringKey) + val_.size)
                }
                // the unsent rest goes back to the front of the queue
                addToSendQueue(val_.copyOfRange(sendv.toInt(), val_.size))
                // With nothing accepted, retrying at once would spin, so the loop stops and waits
                // for the next wake-up.
                if (sendv == 0L) {
                  break
                }
              }
            }
          }

          // send what has happened till this point
          while (true) {
            // Resets the position to 0 so quiche writes the packet at the start of the array,
            // which the copy below reads from.
            recvBuffer.rewind()
            if (logger.isTraceEnabled) {
              logger.trace(name + decode(-558096060 - 24156, 558096060 + 31015, stringKey) + recvBuffer.capacity() +
                           decode(-558096060 - 24155, 558096060 + 28073, stringKey) + recvBuffer.printToString())
            }
            val outLen = QuicheCommon.INSTANCE.toNativeSize(recvBuffer.capacity())
            val quicheSendInfo = quiche_send_info(sendInfoMemory)
            val sendv = Quiche.INSTANCE.library.quiche_conn_send(connection,
                                                                 recvBuffer,
                                                                 outLen, quicheSendInfo).longValue()

            if (logger.isTraceEnabled) {
              logger.trace(name + decode(-558096060 - 24150, -558096060 + -(-30951).toChar().code, stringKey) +
                           sendv + decode(-558096060 - 24149, 558096060 + 12392, stringKey))
            }

            // QUICHE_ERR_DONE ends the flush: quiche has no more packets to send for now.
            if (QuicheCommon.INSTANCE.isQuicheErrDone(sendv)) {
              break
            }

            QuicheCommon.INSTANCE.assertQuicheError(
              decode(-558096060 - 24152, -558096060 - 15394, stringKey), sendv)

            if (logger.isTraceEnabled) {
              logger.trace(name + decode(-558096060 - 24151, 558096060 + (-31961).toChar().code, stringKey) +
                           sendv + decode(-558096060 - 24162, -558096060 - 15388, stringKey))
            }
            try {
              if (logger.isTraceEnabled) {
                logger.trace(name + decode(-558096060 - 24161, 558096060 + (-30038).toChar().code, stringKey) +
                             sendv + decode(-558096060 - 24164, 558096060 + 18007, stringKey) +
                             localSocket.localAddress.printToString() +
                             decode(-558096060 - 24163, -558096060 - 18527, stringKey) + peer.printToString())
              }
              // Copies exactly sendv bytes, the length of the packet quiche wrote, and always
              // sends to peer.
              val array = recvBuffer.array().copyOf(sendv.toInt())
              localSocket.send(array, peer)
            }
            catch (e: IOException) {
              // A failed socket send is logged and the loop continues; the lost datagram is left
              // to QUIC's own loss recovery.
              logger.warn(name + decode(-558096060 - 24160, 558096060 + 30332, stringKey) + e.message, e)
            }
          }
        }
        // Reached only by leaving the while loop through its condition or a break; both catches
        // skip it, leaving the flag false.
        loopFinished = true
      }
      catch (e: InterruptedException) {
        // An interrupt ends the worker quietly without touching myConnectionState.
        logger.info(name + decode(-558096060 - 24138, -558096060 + -(-27148).toChar().code, stringKey))
      }
      catch (e: Throwable) {
        // Any other error, including an IOException from the send loop, sets FailedState with the
        // cause.
        logger.warn(name + decode(-558096060 - 24140, 558096060 + (-28562).toChar().code, stringKey) + e.message, e)
        // state machine is dead
        myConnectionState.set(FailedState(e))
      }
    }
    finally {
      // Frees the native connection and clears sendInfoMemory when either catch ran, before the
      // method returns.
      if (!loopFinished) {
        Quiche.INSTANCE.library.quiche_conn_free(connection)
        sendInfoMemory.clear()
        logger.info(name + decode(-558096060 - 24137, 558096060 + 20335, stringKey))
      }
    }

    // Normal-exit twin of the finally block; loopFinished keeps the two from freeing the
    // connection twice.
    if (loopFinished) {
      Quiche.INSTANCE.library.quiche_conn_free(connection)
      sendInfoMemory.clear()
      logger.info(name + decode(-558096060 - 24159, 558096060 + (-26669).toChar().code, stringKey))
    }
  }

  companion object {
    /**
     * Both arrays have 60 slots indexed the same way: encodedStrings is filled once in init, and
     * decodedStrings caches each slot's result on first use.
     */
    private val encodedStrings = arrayOfNulls<String>(60)
    private val decodedStrings = arrayOfNulls<String>(60)

    init {
      // The second call starts at the count returned by the first, so both blocks fill one
      // continuous range of slots.
      val count = unpackStrings("", 8, 65, 0)
      unpackStrings("", 33, 124, count)
    }

    // a block is a run of segments, each one after the first is preceded by a char holding its length
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
      // Segment chars are XORed with mask XOR a value picked by position modulo 7, so the same
      // char at positions 0 and 7 uses the same value.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          val shift = when (j % 7) {
            0 -> 110; 1 -> 61; 2 -> 101; 3 -> 79; 4 -> 71; 5 -> 102
            else -> 92
          }
          chars[j] = (chars[j].code xor (mask xor shift)).toChar()
        }
        // Segments fill consecutive slots starting at start; the returned count is the first
        // unused slot.
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) {
          return count
        }
        // The char after each segment is taken as the next segment's length, and pos then skips
        // past it.
        length = packed[pos].code
        pos++
      }
    }

    /**
     * Looks up a slot, returns a cached result when present, otherwise decodes the stored string
     * with two keys derived from seed and key and caches it.
     */
    private fun decode(index: Int, seed: Int, key: Int): String {
      // index and key must combine to a value in 0..59, otherwise the array access throws; the !!
      // below also requires the slot to have been filled by unpackStrings.
      val slot = (index xor key xor 0x2cec) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The offset comes from the low byte of the stored string's first char and is subtracted
      // from both keys.
      val offset = when (chars[0].code and 0xff) {
        0 -> 223; 1 -> 9; 2 -> 191; 3 -> 28; 4 -> 25; 5 -> 195; 6 -> 172; 7 -> 17
        8 -> 61; 9 -> 227; 10 -> 36; 11 -> 169; 12 -> 70; 13 -> 164; 14 -> 90; 15 -> 140
        16 -> 106; 17 -> 205; 18 -> 123; 19 -> 215; 20 -> 30; 21 -> 145; 22 -> 18; 23 -> 235
        24 -> 146; 25 -> 148; 26 -> 53; 27 -> 185; 28 -> 73; 29 -> 127; 30 -> 69; 31 -> 33
        32 -> 162; 33 -> 46; 34 -> 221; 35 -> 87; 36 -> 7; 37 -> 187; 38 -> 89; 39 -> 54
        40 -> 237; 41 -> 109; 42 -> 62; 43 -> 228; 44 -> 165; 45 -> 96; 46 -> 6; 47 -> 214
        48 -> 178; 49 -> 182; 50 -> 64; 51 -> 5; 52 -> 238; 53 -> 41; 54 -> 216; 55 -> 125
        56 -> 43; 57 -> 110; 58 -> 85; 59 -> 99; 60 -> 157; 61 -> 81; 62 -> 222; 63 -> 247
        64 -> 111; 65 -> 158; 66 -> 57; 67 -> 255; 68 -> 21; 69 -> 186; 70 -> 245; 71 -> 4
        72 -> 32; 73 -> 128; 74 -> 124; 75 -> 84; 76 -> 86; 77 -> 105; 78 -> 168; 79 -> 218
        80 -> 68; 81 -> 131; 82 -> 49; 83 -> 200; 84 -> 83; 85 -> 51; 86 -> 181; 87 -> 189
        88 -> 102; 89 -> 207; 90 -> 2; 91 -> 130; 92 -> 190; 93 -> 52; 94 -> 230; 95 -> 210
        96 -> 55; 97 -> 13; 98 -> 122; 99 -> 143; 100 -> 243; 101 -> 251; 102 -> 196; 103 -> 20
        104 -> 141; 105 -> 88; 106 -> 211; 107 -> 199; 108 -> 23; 109 -> 27; 110 -> 118; 111 -> 137
        112 -> 155; 113 -> 113; 114 -> 0; 115 -> 144; 116 -> 217; 117 -> 184; 118 -> 42; 119 -> 254
        120 -> 236; 121 -> 75; 122 -> 116; 123 -> 159; 124 -> 167; 125 -> 103; 126 -> 209; 127 -> 192
        128 -> 126; 129 -> 134; 130 -> 114; 131 -> 10; 132 -> 183; 133 -> 132; 134 -> 34; 135 -> 26
        136 -> 59; 137 -> 11; 138 -> 31; 139 -> 12; 140 -> 74; 141 -> 63; 142 -> 138; 143 -> 175
        144 -> 233; 145 -> 92; 146 -> 142; 147 -> 154; 148 -> 104; 149 -> 224; 150 -> 253; 151 -> 152
        152 -> 170; 153 -> 242; 154 -> 101; 155 -> 225; 156 -> 29; 157 -> 71; 158 -> 250; 159 -> 239
        160 -> 160; 161 -> 220; 162 -> 93; 163 -> 8; 164 -> 121; 165 -> 173; 166 -> 58; 167 -> 24
        168 -> 48; 169 -> 197; 170 -> 80; 171 -> 203; 172 -> 38; 173 -> 201; 174 -> 45; 175 -> 94
        176 -> 35; 177 -> 16; 178 -> 115; 179 -> 202; 180 -> 76; 181 -> 213; 182 -> 78; 183 -> 79
        184 -> 95; 185 -> 133; 186 -> 44; 187 -> 208; 188 -> 176; 189 -> 129; 190 -> 249; 191 -> 150
        192 -> 19; 193 -> 240; 194 -> 60; 195 -> 179; 196 -> 163; 197 -> 231; 198 -> 39; 199 -> 91
        200 -> 180; 201 -> 97; 202 -> 219; 203 -> 194; 204 -> 188; 205 -> 100; 206 -> 229; 207 -> 117
        208 -> 166; 209 -> 135; 210 -> 14; 211 -> 193; 212 -> 244; 213 -> 120; 214 -> 82; 215 -> 161
        216 -> 147; 217 -> 212; 218 -> 198; 219 -> 136; 220 -> 206; 221 -> 119; 222 -> 77; 223 -> 153
        224 -> 3; 225 -> 65; 226 -> 234; 227 -> 246; 228 -> 107; 229 -> 241; 230 -> 72; 231 -> 252
        232 -> 149; 233 -> 108; 234 -> 232; 235 -> 66; 236 -> 40; 237 -> 1; 238 -> 151; 239 -> 112
        240 -> 98; 241 -> 226; 242 -> 37; 243 -> 248; 244 -> 50; 245 -> 139; 246 -> 56; 247 -> 67
        248 -> 171; 249 -> 156; 250 -> 47; 251 -> 174; 252 -> 15; 253 -> 204; 254 -> 177
        else -> 22
      }
      val mixed = seed xor key
      // Subtraction wraps into 0..255: a low byte of 10 with offset 36 gives -26, which becomes
      // 230.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key uses the second byte of seed XOR key, so even and odd positions start from
      // independent keys.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Each key changes after every use, so a string decodes correctly only when processed whole
      // from its first char.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded,
          // chaining each output into the next step.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The interned result is stored in its slot, so later calls with the same arguments skip the
      // work.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
