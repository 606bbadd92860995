/*
 * Sends numbered data frames over a replaceable transport, keeps each one queued until the peer
 * confirms it, and replays the unconfirmed ones after a transport switch. Outgoing data frames
 * pass through an unbounded channel to one IO coroutine. Under sendLock, that coroutine records
 * each frame in pendingFrames and sends it only when a transport is set and no replay is pending.
 * setTransport marks a replay as pending; resendPendingFrames then asks the peer what it last
 * received, drops those frames, resends the rest under the same lock and clears the mark. Incoming
 * data frames are acknowledged and checked against confirmedNumber, while ack and control frames
 * skip the queue and go straight to the current session.
 */
package com.intellij.platform.split.connection.R

import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.config.transport.timeouts.TransportTimeoutSettings
import com.intellij.platform.split.connection.transport.channel.frames.AckFrame
import com.intellij.platform.split.connection.transport.channel.frames.ConnectionSession
import com.intellij.platform.split.connection.transport.channel.frames.ControlFrame
import com.intellij.platform.split.connection.transport.channel.frames.DataFrame
import com.intellij.platform.split.connection.transport.channel.frames.FrameFactory
import com.intellij.platform.split.connection.transport.channel.frames.ResendFrame
import com.intellij.platform.split.connection.reliable.transport.DelayPinger
import com.intellij.platform.split.connection.reliable.transport.FrameSender
import com.intellij.platform.split.connection.impl.transport.creator.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

private val Log = logger<ReliableFrameSender>()

/**
 * Handles sending and resending frames to ensure everything sent reaches the destination.
 *
 * Consists of variables:
 * - [confirmedNumber]: Handles the acknowledgment of frames
 * - [pendingFrames]: Handles the storing of sent frames, waiting for confirmation/acknowledgement (ack)
 *
 */
class ReliableFrameSender(lifetime: Lifetime, sessionName: String, alwaysTraceVerboseMessages: Boolean) : FrameSender {
  // Prefix for every log line of this sender; the session name appended to it tells several
  // senders apart.
  override val name: String = decodeString(-961398450 - -17019, 961398450 + 1131, 126348386512564L.toInt()) + sessionName

  // Number for the next outgoing data frame; getAndIncrement hands out 1, 2, 3 and so on, so each
  // frame gets a distinct number.
  private val nextFrameNumber = AtomicInteger(1)
  // Highest incoming data frame number accepted so far, with 0 meaning none yet. It is written
  // into each new outgoing data frame and into the session frame sent at the start of a replay.
  private val confirmedNumber = AtomicInteger(0)
  // Data frames taken by the consumer but not yet confirmed, in the order the consumer took them;
  // frames leave only through pollFrame in ackUpTo.
  private val pendingFrames = LinkedBlockingQueue<DataFrame>()
  // Sum of frame.size over pendingFrames, kept in step by appendFrame and pollFrame.
  private val pendingBytes = AtomicLong(0)
  private val logTag = if (alwaysTraceVerboseMessages) "" else ""
  // Unlimited capacity, so trySend never fails for lack of room, only once the channel is closed.
  private val channel = Channel<DataFrame>(Channel.UNLIMITED)
  // Transport in use; it is null before the first setTransport and after disconnect, and while it
  // is null the transport getter throws.
  private val currentTransport = AtomicReference<TransportInfo?>(null)
  // Serialises the consumer's append-and-send with the replay loop, so no new frame goes out on a
  // fresh transport before the older pending ones are resent.
  private val sendLock = Mutex()
  // Non-null while a transport is set but its replay hasn't finished, and the consumer then only
  // queues frames. resendPendingFrames clears it by compare-and-exchange, so a newer setTransport
  // during a replay leaves it set.
  private val lastTransport = AtomicReference<TransportInfo?>(null)

  init {
    // Closing the channel on lifetime termination makes the for loop below end once the frames
    // already queued have been taken.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(decodeString(-961398450 - -17018, -961398450 - 8255, 126348386512564L.toInt()),
                                                            TransportTimeoutSettings.instance.closeOnTerminationTimeout, {
                                                              channel.close()
                                                            }, Dispatchers.IO) {
      for (frame in channel) {
        sendLock.withLock {
          appendFrame(frame)
          // A frame is added to pendingFrames even with no transport or during a replay, so a
          // later replay sends it; it goes out right away only when a transport exists and no
          // replay is pending.
          if (currentTransport.get() != null && lastTransport.get() == null) {
            sendFrameWithRetry(frame)
          }
        }
      }
    }
  }

  // Throws IllegalStateException when no transport is set, so every path that reaches the session
  // needs setTransport first.
  private val transport: TransportInfo
    get() = currentTransport.get() ?: error(name + decodeString(-850644300 - -9464, -850644300 - -12110, 135397993349847L.toInt()))

  private val session: DelayPinger
    get() = transport.session

  fun getPendingBytes(): Long {
    return pendingBytes.get()
  }

  // lastTransport is set before currentTransport so a consumer that sees the new transport also
  // sees a pending replay and queues instead of sending ahead of older frames.
  fun setTransport(transportInfo: TransportInfo) {
    lastTransport.set(transportInfo)
    currentTransport.set(transportInfo)
  }

  // Numbers the payload and attaches the current confirmedNumber; the frame goes through the
  // channel, so the caller never waits for the send.
  fun sendBytes(data: ByteArray) {
    sendFrame(DataFrame(nextFrameNumber.getAndIncrement(), confirmedNumber.get(), data))
  }

  // Routes by frame type: data frames are queued for the consumer, while control and ack frames
  // are sent at once on the calling thread and are not kept for replay. Any other type is only
  // logged as an error.
  fun sendFrame(frameData: ConnectionSession) {
    val key = 103043045122906L.toInt()
    when (frameData) {
      is ControlFrame -> handleControl(frameData)
      is DataFrame -> offerDataFrame(frameData)
      is AckFrame -> handleAck(frameData)
      else -> {
        Log.error(
          decodeString(-1810207770 + -(-19015).toChar().code, 1810207770 + (-5638).toChar().code, key) + ControlFrame::class.simpleName +
          decodeString(-1810207770 + -(-19014).toChar().code, 1810207770 + (-30305).toChar().code, key) + DataFrame::class.simpleName +
          decodeString(-1810207770 + -(-19017).toChar().code, -1810207770 - 29738, key) + frameData +
          decodeString(-1810207770 + -(-19016).toChar().code, 1810207770 + 31645, key))
      }
    }
  }

  // Skipped when the session is inactive; since acks are never queued, a skipped ack is not sent
  // later.
  private fun handleAck(it: AckFrame) {
    if (!transport.session.isActive) {
      return
    }
    sendFrameWithRetry(it)
  }

  // Same rule as handleAck: skipped while the session is inactive, otherwise sent at once without
  // being queued.
  private fun handleControl(frameData: ControlFrame) {
    val key = 77363602896940L.toInt()
    if (!transport.session.isActive) {
      return
    }

    if (Log.isTraceEnabled) {
      Log.trace(name + decodeString(-1642962450 - 29839, -1642962450 + -(-23799).toChar().code, key) + logTag +
                decodeString(-1642962450 - 29840, 1642962450 + (-21202).toChar().code, key) + frameData)
    }
    sendFrameWithRetry(frameData)
  }

  private fun offerDataFrame(frameData: DataFrame) {
    trySendFrame(frameData)
  }

  // Suspends until the current session yields a control frame. Failures other than cancellation
  // are logged as warnings, and every failure is rethrown to the caller.
  suspend fun nextControlFrame(): ControlFrame {
    val key = 4323618483059L.toInt()
    if (Log.isTraceEnabled) {
      Log.trace(name + decodeString(-1413589950 - 5696, -1413589950 - 21541, key) + currentTransport.get()?.name)
    }
    val controlFrame = try {
      session.receiveControlFrame()
    }
    catch (t: Throwable) {
      // Coroutine cancellation uses this same exception type, so cancelling the waiting coroutine
      // produces no warning.
      if (t !is CancellationException) {
        Log.warn(t)
      }
      if (Log.isTraceEnabled) {
        Log.trace(name + decodeString(-1413589950 - 5670, 1413589950 + 172, key))
      }
      throw t
    }
    if (Log.isTraceEnabled) {
      Log.trace(name + decodeString(-1413589950 - 5695, 1413589950 + 3378, key))
    }
    return controlFrame
  }

  // Handles a data frame from the peer: it sends the ack first, then returns true only when the
  // frame's number is above confirmedNumber, meaning the caller should deliver it.
  fun handleDataFrame(dataFrame: DataFrame): Boolean {
    val key = 63576261765400L.toInt()
    if (Log.isTraceEnabled) {
      Log.trace(name + decodeString(-2139062400 + -(-31988).toChar().code, -2139062400 + -(-21583).toChar().code, key) + logTag +
                decodeString(-2139062400 + -(-31987).toChar().code, 2139062400 + (-6279).toChar().code, key) + dataFrame)
    }
    // The ack goes out before the duplicate check, so a repeated frame is acknowledged as well.
    sendDataFrame(dataFrame)
    val result = acceptDataFrame(dataFrame)
    if (Log.isTraceEnabled) {
      Log.trace(name + decodeString(-2139062400 + -(-31986).toChar().code, 2139062400 + (-17667).toChar().code, key) + result)
    }
    return result
  }

  // Afterwards the consumer keeps queuing data frames without sending them, and ack or control
  // handling throws until setTransport is called again.
  fun disconnect() {
    Log.info(name + decodeString(-1507829280 - -(-30678).toChar().code, 1507829280 - (-31608).toChar().code, 94281614276451L.toInt()))
    clearTransports()
  }

  private fun trySendFrame(dataFrame: DataFrame) {
    channel.trySend(dataFrame).handleChannelResult()
  }

  // trySend on the unlimited channel fails only after close. A close cause is rethrown, while a
  // close without a cause, as in the termination handler, drops the frame without error.
  private fun ChannelResult<Unit>.handleChannelResult() {
    if (isSuccess) return
    exceptionOrNull()?.let {
      throw it
    }
  }

  // Makes a single send attempt on the current session. I/O failures, ClosedChannelException
  // included, are logged and swallowed, and a data frame stays in pendingFrames for the next
  // replay. Any other throwable is logged as an error and rethrown.
  private fun sendFrameWithRetry(frameData: ConnectionSession) {
    val key = 86417880902528L.toInt()
    if (Log.isTraceEnabled) {
      Log.trace(name + decodeString(-1156037400 + -(-31232).toChar().code, -1156037400 - 23216, key) + logTag +
                decodeString(-1156037400 + -(-31231).toChar().code, -1156037400 - 29437, key) + frameData)
    }
    try {
      session.send(frameData)
    }
    catch (t: Throwable) {
      when (t) {
        is ClosedChannelException, is IOException -> {
          Log.warn(name + decodeString(-1156037400 + -(-31230).toChar().code, 1156037400 + (-24175).toChar().code, key) + t.message, t)
          Log.warn(name + decodeString(-1156037400 + -(-31229).toChar().code, -1156037400 + -(-21558).toChar().code, key))
        }
        else -> {
          Log.error(name + decodeString(-1156037400 + -(-31228).toChar().code, 1156037400 + 27267, key) + t.message)
          throw t
        }
      }
    }
  }


  // Builds the ack for an incoming frame and routes it through sendFrame, so it reaches handleAck.
  private fun sendDataFrame(data: DataFrame) {
    if (Log.isTraceEnabled) {
      Log.trace(decodeString(-684840750 - 27724, 684840750 + 17195, 21779094301157L.toInt()) + data)
    }
    sendFrame(data.toAckFrame())
  }

  // Accepts any number above confirmedNumber, even past a gap. With confirmedNumber 4, frame 5
  // returns true and stores 5. Frame 7 then warns that 6 was expected, still returns true and
  // stores 7. Frame 3 afterwards returns false and leaves 7.
  private fun acceptDataFrame(dataPacket: DataFrame): Boolean {
    val key = 116929275922379L.toInt()
    // This gap check only logs; the decision below depends solely on the comparison with
    // confirmedNumber.
    if (confirmedNumber.get() + 1 != dataPacket.number) {
      Log.warn(
        name + decodeString(-1208727540 - -(-30051).toChar().code, -1208727540 - -(-19607).toChar().code, key) + logTag +
        decodeString(-1208727540 - -(-30050).toChar().code, 1208727540 - 31031, key) + (confirmedNumber.get() + 1) +
        decodeString(-1208727540 - -(-30049).toChar().code, 1208727540 - 29401, key) + dataPacket.number)
    }
    if (confirmedNumber.get() < dataPacket.number) {
      if (Log.isTraceEnabled) {
        Log.trace(name + decodeString(-1208727540 - -(-30072).toChar().code, -1208727540 - -28915, key) + confirmedNumber.get() +
                  decodeString(-1208727540 - -(-30071).toChar().code, 1208727540 - 24516, key) + dataPacket.number)
      }
      confirmedNumber.set(dataPacket.number)
      return true
    }
    else {
      Log.warn(name + decodeString(-1208727540 - -(-30070).toChar().code, -1208727540 - -(-21635).toChar().code, key) + confirmedNumber.get() +
               decodeString(-1208727540 - -(-30069).toChar().code, -1208727540 - -20006, key) + dataPacket.number +
               decodeString(-1208727540 - -(-30076).toChar().code, -1208727540 - -14924, key))
      return false
    }
  }

  // Replays after setTransport: it sends a session frame carrying confirmedNumber, waits for the
  // peer's reply and throws IllegalStateException unless the reply is a ResendFrame. Frames up to
  // the peer's lastReceivedNumber are dropped, and the rest are resent in queue order under
  // sendLock.
  suspend fun resendPendingFrames(originalTransport: TransportInfo) {
    val key = 108159741134651L.toInt()
    Log.info(name + decodeString(-420210420 + -(-14677).toChar().code, -420210420 + -(-8423).toChar().code, key) + pendingFrames.size)
    sendFrame(FrameFactory.FrameSession(confirmedNumber.get()))

    val controlFrame = nextControlFrame()
    if (controlFrame !is ResendFrame) {
      error(decodeString(-420210420 + -(-14678).toChar().code, 420210420 + (-15642).toChar().code, key) + controlFrame)
    }
    if (Log.isDebugEnabled) {
      Log.debug(name + decodeString(-420210420 + -(-14679).toChar().code, -420210420 + -(-6966).toChar().code, key) +
                controlFrame.lastReceivedNumber, null)
    }
    // Removes the frames the peer already has, so only the missing ones are resent.
    ackUpTo(controlFrame.lastReceivedNumber)

    sendLock.withLock {
      pendingFrames.forEachIndexed { index, packet ->
        if (Log.isDebugEnabled) {
          Log.debug(name + decodeString(-420210420 + -(-14688).toChar().code, 420210420 + (-7418).toChar().code, key) + (index + 1) +
                    decodeString(-420210420 + -(-14689).toChar().code, 420210420 + (-19707).toChar().code, key) + logTag +
                    decodeString(-420210420 + -(-14690).toChar().code, 420210420 + (-6078).toChar().code, key) + packet, null)
        }
        // Stops when another transport was set meanwhile or the coroutine was cancelled. The
        // return leaves resendPendingFrames entirely and skips clearing lastTransport, so queued
        // frames wait for the next replay.
        val result = currentTransport.get() == originalTransport && coroutineContext.isActive
        if (!result) return

        // A failure on one frame is logged and the loop goes on with the next one.
        runCatching {
          sendFrameWithRetry(packet)
        }.getOrLogException(Log)
      }
      // Clears the replay mark only if it still holds originalTransport; after that the consumer
      // sends new frames directly.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  // Removes frames from the head until it reaches remoteFrameConfirmedNumber. With pending 3, 4,
  // 5, 6 and 4, it removes 3, then 4, and stops, leaving 5 and 6. With 2 nothing is removed. With
  // 10 all four go and the loop ends on the empty queue.
  private fun ackUpTo(remoteFrameConfirmedNumber: Int) {
    val key = 19569949603891L.toInt()
    while (pendingFrames.isNotEmpty()) {
      val frame = peekFrame()
      if (frame.number == remoteFrameConfirmedNumber) {
        pollFrame()
        break
      }
      // A head number above the confirmed one means that number is no longer queued, so the loop
      // stops without removing anything.
      if (frame.number >= remoteFrameConfirmedNumber) {
        if (Log.isTraceEnabled) {
          Log.trace(name + decodeString(2078639130 - (-10551).toChar().code, 2078639130 - (-115).toChar().code, key) + logTag +
                    decodeString(2078639130 - (-10568).toChar().code, -2078639130 - -(-1559).toChar().code, key) + remoteFrameConfirmedNumber +
                    decodeString(2078639130 - (-10569).toChar().code, 2078639130 - (-30840).toChar().code, key) + frame.number +
                    decodeString(2078639130 - (-10553).toChar().code, -2078639130 - -(-16643).toChar().code, key) + remoteFrameConfirmedNumber)
        }
        break
      }
      if (Log.isTraceEnabled) {
        Log.trace(name + decodeString(2078639130 - (-10551).toChar().code, 2078639130 - (-115).toChar().code, key) + logTag +
                  decodeString(2078639130 - (-10566).toChar().code, -2078639130 - -(-24596).toChar().code, key) + remoteFrameConfirmedNumber +
                  decodeString(2078639130 - (-10567).toChar().code, 2078639130 - (-15790).toChar().code, key) + frame.number +
                  decodeString(2078639130 - (-10553).toChar().code, -2078639130 - -(-16643).toChar().code, key) + remoteFrameConfirmedNumber)
      }
      pollFrame()
    }
  }

  // Clears both references, so no replay is pending, but nothing can be sent either until
  // setTransport.
  private fun clearTransports() {
    currentTransport.set(null)
    lastTransport.set(null)
  }

  // Called only by the consumer under sendLock; pendingBytes grows by the frame's size.
  private fun appendFrame(frame: DataFrame) {
    if (Log.isTraceEnabled) Log.trace(name + decodeString(684447540 - (-8327).toChar().code, 684316470 + (-5189).toChar().code, 124773779284724L.toInt()) + frame)
    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size.toLong())
  }

  // Called only after ackUpTo has found a head frame through isNotEmpty and peekFrame;
  // pendingBytes shrinks by that frame's size.
  private fun pollFrame(): DataFrame {
    val frame = pendingFrames.poll()
    pendingBytes.addAndGet(-frame.size.toLong())
    return frame
  }

  // Returns the head without removing it, so ackUpTo can decide whether to remove it.
  private fun peekFrame(): DataFrame {
    return pendingFrames.peek()
  }

  companion object {
    /**
     * 51 slots of still encoded constants that decodeString works on.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache with one entry for each slot of encodedStrings.
     */
    private val decodedStrings: Array<String?>

    init {
      // Unpacks the two blobs into the table of still encoded string constants
      val strings = arrayOfNulls<String>(51)
      var count = 0
      var blob = ""
      var blobKey = 24
      var partLength = 8
      var position = -1
      var secondBlob = false
      while (true) {
        position++
        val part = blob.substring(position, position + partLength).toCharArray()
        for (index in part.indices) {
          val mask = when (index % 7) {
            0 -> 66
            1 -> 45
            2 -> 109
            3 -> 125
            4 -> 78
            5 -> 93
            else -> 90
          }
          part[index] = (part[index].code xor (blobKey xor mask)).toChar()
        }
        strings[count++] = String(part).intern()
        position += partLength
        if (position < blob.length) {
          partLength = blob[position].code
          continue
        }
        // When the first blob ends, the state is reset for the second blob with its own key and
        // first part length; the end of the second blob stops the loop.
        if (secondBlob) break
        blob = ""
        blobKey = 46
        partLength = 9
        position = -1
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(51)
    }

    // Decodes the string constant selected by the key pair and caches it in its slot
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // XORs index, key and a fixed constant and keeps 16 bits, so each call site's pair of
      // numbers picks one table entry.
      val slot = (index xor key xor 0x557f) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is chosen by the low byte of the slot's first stored character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 187; 1 -> 39; 2 -> 121; 3 -> 174; 4 -> 180; 5 -> 245; 6 -> 80; 7 -> 70
          8 -> 7; 9 -> 163; 10 -> 106; 11 -> 158; 12 -> 171; 13 -> 128; 14 -> 154; 15 -> 63
          16 -> 81; 17 -> 119; 18 -> 118; 19 -> 5; 20 -> 173; 21 -> 250; 22 -> 151; 23 -> 41
          24 -> 199; 25 -> 155; 26 -> 35; 27 -> 69; 28 -> 148; 29 -> 11; 30 -> 32; 31 -> 75
          32 -> 47; 33 -> 207; 34 -> 56; 35 -> 218; 36 -> 131; 37 -> 254; 38 -> 195; 39 -> 214
          40 -> 34; 41 -> 33; 42 -> 247; 43 -> 231; 44 -> 226; 45 -> 202; 46 -> 105; 47 -> 51
          48 -> 92; 49 -> 192; 50 -> 196; 51 -> 38; 52 -> 52; 53 -> 240; 54 -> 229; 55 -> 73
          56 -> 227; 57 -> 13; 58 -> 107; 59 -> 114; 60 -> 181; 61 -> 160; 62 -> 216; 63 -> 90
          64 -> 220; 65 -> 197; 66 -> 67; 67 -> 156; 68 -> 186; 69 -> 112; 70 -> 12; 71 -> 237
          72 -> 239; 73 -> 14; 74 -> 167; 75 -> 149; 76 -> 248; 77 -> 130; 78 -> 165; 79 -> 54
          80 -> 57; 81 -> 143; 82 -> 150; 83 -> 83; 84 -> 95; 85 -> 87; 86 -> 29; 87 -> 162
          88 -> 62; 89 -> 122; 90 -> 36; 91 -> 77; 92 -> 172; 93 -> 28; 94 -> 2; 95 -> 235
          96 -> 68; 97 -> 200; 98 -> 188; 99 -> 210; 100 -> 215; 101 -> 91; 102 -> 159; 103 -> 141
          104 -> 103; 105 -> 120; 106 -> 6; 107 -> 139; 108 -> 124; 109 -> 217; 110 -> 253; 111 -> 136
          112 -> 1; 113 -> 241; 114 -> 71; 115 -> 205; 116 -> 224; 117 -> 88; 118 -> 190; 119 -> 194
          120 -> 94; 121 -> 146; 122 -> 184; 123 -> 182; 124 -> 153; 125 -> 219; 126 -> 232; 127 -> 48
          128 -> 84; 129 -> 99; 130 -> 23; 131 -> 249; 132 -> 252; 133 -> 74; 134 -> 170; 135 -> 26
          136 -> 16; 137 -> 152; 138 -> 244; 139 -> 37; 140 -> 79; 141 -> 206; 142 -> 9; 143 -> 15
          144 -> 115; 145 -> 24; 146 -> 164; 147 -> 20; 148 -> 144; 149 -> 53; 150 -> 246; 151 -> 204
          152 -> 238; 153 -> 3; 154 -> 59; 155 -> 93; 156 -> 19; 157 -> 225; 158 -> 178; 159 -> 166
          160 -> 145; 161 -> 142; 162 -> 147; 163 -> 18; 164 -> 212; 165 -> 129; 166 -> 233; 167 -> 185
          168 -> 134; 169 -> 161; 170 -> 101; 171 -> 61; 172 -> 223; 173 -> 78; 174 -> 17; 175 -> 175
          176 -> 251; 177 -> 85; 178 -> 111; 179 -> 137; 180 -> 243; 181 -> 8; 182 -> 110; 183 -> 213
          184 -> 117; 185 -> 168; 186 -> 89; 187 -> 133; 188 -> 102; 189 -> 211; 190 -> 191; 191 -> 27
          192 -> 76; 193 -> 221; 194 -> 31; 195 -> 109; 196 -> 22; 197 -> 132; 198 -> 203; 199 -> 108
          200 -> 25; 201 -> 65; 202 -> 201; 203 -> 66; 204 -> 157; 205 -> 10; 206 -> 179; 207 -> 125
          208 -> 209; 209 -> 242; 210 -> 55; 211 -> 97; 212 -> 230; 213 -> 236; 214 -> 86; 215 -> 113
          216 -> 183; 217 -> 40; 218 -> 0; 219 -> 140; 220 -> 135; 221 -> 30; 222 -> 138; 223 -> 104
          224 -> 126; 225 -> 58; 226 -> 127; 227 -> 21; 228 -> 193; 229 -> 64; 230 -> 46; 231 -> 72
          232 -> 228; 233 -> 208; 234 -> 60; 235 -> 189; 236 -> 82; 237 -> 50; 238 -> 177; 239 -> 100
          240 -> 43; 241 -> 4; 242 -> 98; 243 -> 44; 244 -> 49; 245 -> 169; 246 -> 123; 247 -> 222
          248 -> 45; 249 -> 116; 250 -> 255; 251 -> 96; 252 -> 234; 253 -> 42; 254 -> 198
          else -> 176
        }
        val mixed = seed xor key
        // Both running keys wrap into 0..255; for example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three bits within a byte and XORed with the decoded character, so each
        // output depends on all earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Stored in the cache, so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
