/*
 * Exposes a local SSH agent endpoint, a Unix domain socket or a Windows named pipe chosen by OS,
 * and answers agent requests by relaying them to an SshAgentConnection. A daemon thread opens the
 * IPC, reports the outcome to start() through a deferred, then serves clients one at a time. Each
 * client's length-prefixed messages are dispatched by their command byte and answered with a
 * length-prefixed reply built in memory. Forwarding stops when the lifetime ends, when the IPC is
 * no longer open, or on ClosedChannelException, and then the thread closes and cleans up the IPC.
 * Log text comes from a companion string pool that decryptString decodes lazily.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread

/**
 * When ipcKeyToReuse is non-null it is the preferred IPC key; ipcKey decides whether it is
 * actually used.
 */
internal class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  /**
   * The thread is created unstarted so that start() decides when forwarding begins; as a daemon it
   * does not keep the JVM alive.
   */
  private val forwardingThread: Thread

  init {
    val stringKey = 132708812382448L.toInt()

    // Ending the lifetime closes the IPC, and any failure from close is logged rather than
    // rethrown. Because agentIpc is lazy, this can also create the IPC if nothing has used it yet.
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }

    forwardingThread = thread(start = false, isDaemon = true,
                              name = decryptString(1382133150 - 41836, 1382133150 - 26054, stringKey)) {
      val threadStringKey = 76490724527785L.toInt()
      // startForwarding catches its own errors, so this catch only sees failures that escape its
      // finally block.
      try {
        startForwarding()
      }
      catch (e: Throwable) {
        logger.error(decryptString(-1652006280 + 49662, 1652006280 - 41156, threadStringKey), e)
      }
    }
  }

  /**
   * ipcKeyToReuse is used only when no IPC with that key exists; if one exists, or no key was
   * given, the factory generates a fresh key. Example: a reuse key K with ipcFactory.exists(K)
   * true yields a generated key, not K.
   */
  val ipcKey: String by lazy {
    ipcKeyToReuse?.let {
      if (ipcFactory.exists(it)) {
        ipcFactory.generateKey()
      }
      else {
        it
      }
    } ?: ipcFactory.generateKey()
  }

  /**
   * Created on first access, normally by startForwarding, though close() on lifetime termination
   * or getSshAgentIpc can create it first.
   */
  private val agentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  /**
   * Completed by the forwarding thread once agentIpc.open() returns, or completed exceptionally
   * with the open failure, so start() either resumes or rethrows that failure.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  suspend fun start() {
    val stringKey = 1060233403817L.toInt()
    // Refuses to start while forwarding already runs; a Thread object can be started only once.
    require(!forwardingThread.isAlive) { decryptString(623499990 + 23713, 623499990 + 11927, stringKey) }
    forwardingThread.start()
    // Suspends until the open attempt finishes, so when start() returns normally the IPC has been
    // opened.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Waits up to timeoutMs for the forwarding thread to end; following Thread.join, 0 waits
    // without limit and a negative value throws.
    forwardingThread.join(timeoutMs)
  }

  @Throws(IOException::class)
  fun close() {
    // Lifetime termination also calls this; an IOException propagates to a direct caller.
    agentIpc.close()
  }

  fun isAlive(): Boolean {
    return forwardingThread.isAlive
  }

  private fun startForwarding() {
    val stringKey = 48176278963568L.toInt()
    try {
      try {
        agentIpc.open()
      }
      catch (e: Throwable) {
        agentStarted.completeExceptionally(e)
        throw e
      }
      agentStarted.complete(Unit)

      logger.info(decryptString(369224190 - 31307, 369224190 - 36671, stringKey))

      // Each pass serves one client completely before the next accept, so a long-lived client
      // delays all others.
      while (lifetime.isAlive) {
        if (!agentIpc.isOpen) {
          break
        }

        try {
          // use closes the client's streams once processAcceptedIPC returns or throws.
          agentIpc.accept().use { streams ->
            logger.info(decryptString(369224190 - 31306, 369224190 - 47177, stringKey))

            try {
              processAcceptedIPC(streams)
            }
            catch (e: ClosedChannelException) {
              throw e
            }
            catch (e: Throwable) {
              logger.error(decryptString(369224190 - 31305, 369224190 - 32395, stringKey), e)
            }
          }
        }
        catch (e: ClosedChannelException) {
          logger.info(decryptString(369224190 - 31304, 369224190 - 57310, stringKey) + agentIpc.key +
                      decryptString(369224190 - 31303, -369224190 + 51054, stringKey) + e.message)
          break
        }
      }
    }
    catch (e: IOException) {
      logger.error(decryptString(369224190 - 31299, -369224190 + 29138, stringKey), e)
    }
    catch (e: Throwable) {
      logger.error(decryptString(369224190 - 31295, -369224190 + 35395, stringKey), e)
    }
    finally {
      // Runs however the loop ended, closing before cleanup. close only catches IOException, so
      // any other error from it skips cleanup and reaches the thread's catch.
      try {
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decryptString(369224190 - 31302, 369224190 - 32231, stringKey), e)
      }

      logger.trace(decryptString(369224190 - 31301, -369224190 + 48813, stringKey) + agentIpc.key)

      // Cleanup failures are caught as Throwable and only warned about, so they never reach the
      // thread's error handler.
      try {
        agentIpc.cleanup()
      }
      catch (e: Throwable) {
        logger.warn(decryptString(369224190 - 31300, -369224190 + 42973, stringKey) + e.message)
      }
    }
  }

  private fun processAcceptedIPC(
    streams: SshAgentIpc.Streams
  ) {
    val stringKey = 26794323446888L.toInt()
    DataInputStream(streams.inputStream).use { incomingMessageStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->
        while (true) {
          try {
            val len = incomingMessageStream.readInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(1977453090 + 56470, 1977453090 + 59003, stringKey) + len)
            // readNBytes returns fewer than len bytes if the stream ends early, and a negative len
            // throws IllegalArgumentException, which the last catch logs.
            val message = incomingMessageStream.readNBytes(len)
            DataInputStream(ByteArrayInputStream(message)).use { requestStream ->
              processIncomingMessage(requestStream, dataOutputStream)
            }
          }
          catch (e: EOFException) {
            logger.info(decryptString(1977453090 + 56471, -1977453090 - 62569, stringKey))
            break
          }
          catch (e: ClosedChannelException) {
            logger.info(decryptString(1977453090 + 56472, 1977453090 + 53382, stringKey))
            throw e
          }
          catch (e: Throwable) {
            // Any other failure, including one from sshRemoteAgentProxy.sign, is logged and drops
            // only this client.
            logger.error(decryptString(1977453090 + 56473, -1977453090 - 30545, stringKey), e)
            break
          }
        }
      }
    }
  }

  /**
   * Parses a message already cut to its frame: the first byte is the command, the rest its
   * arguments. The reply is built in responseBuffer so that its length is known before the 4-byte
   * prefix and the body are written to the client.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val stringKey = 126236079900007L.toInt()
    val requestCommand: Byte = incomingMessageStream.readByte()
    val responseBuffer = ByteArrayOutputStream()

    val responseStream = DataOutputStream(responseBuffer)

    when (requestCommand) {
      // An extension request is read and logged but always answered with SSH_AGENT_FAILURE. Its
      // argument is a 4-byte length followed by that many bytes, decoded as UTF-8 by Kotlin's
      // String(ByteArray).
      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61695, -1598922930 + 58497, stringKey))

        val extensionArgumentsLength = String(incomingMessageStream.readNBytes(incomingMessageStream.readInt()))

        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61696, 1598922930 - 61719, stringKey) + extensionArgumentsLength)
        responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61697, 1598922930 - 48290, stringKey))

        // A failing identity request is logged and answered as an empty list, so the client sees
        // zero keys rather than a failure reply.
        val identities = try {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.getRequesterProcessInfo()))
        }
        catch (e: Throwable) {
          logger.warn(decryptString(1598922930 - 61698, -1598922930 + 43828, stringKey), e)
          emptyList()
        }
        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61683, -1598791860 - 57493, stringKey))

        responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        // The reply is the answer byte, a 4-byte key count, then each key's blob and comment, each
        // as a 4-byte length plus bytes. Example: one key with a 3-byte blob and a 2-byte comment
        // gives 1+4+4+3+4+2 = 18 bytes.
        responseStream.writeInt(identities.size)

        for ((keyBlob, keyComment) in identities) {
          responseStream.writeInt(keyBlob.size)
          responseStream.write(keyBlob)

          responseStream.writeInt(keyComment.size)
          responseStream.write(keyComment)
        }
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61684, -1598922930 + 55461, stringKey))

        // The request holds the key blob and then the data, each as a 4-byte length plus bytes,
        // followed by 4 bytes of flags that are passed on as unsigned.
        val keyBlobLen = incomingMessageStream.readInt()
        val keyBlob = incomingMessageStream.readNBytes(keyBlobLen)

        val dataLen = incomingMessageStream.readInt()
        val data = incomingMessageStream.readNBytes(dataLen)

        val flags = incomingMessageStream.readInt()

        // No try here: an exception leaves the method with nothing written, and processAcceptedIPC
        // logs it and drops the client.
        val signature = sshRemoteAgentProxy.sign(
          SignRequestArg(keyBlob,  data, flags.toUInt(), agentIpc.getRequesterProcessInfo(), null)
        )

        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61685, -1598922930 + 44593, stringKey))
        when (signature) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61686, 1598791860 + 64971, stringKey))

            // After the response byte, a success reply carries the signature as a 4-byte length
            // plus bytes.
            responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            responseStream.writeInt(signature.signature.size)
            responseStream.write(signature.signature)
          }
          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61687, -1598922930 + 56208, stringKey))

            responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }
      else -> {
        // Any other command byte is answered with the single failure byte, so unknown requests
        // still get a reply.
        if (logger.isTraceEnabled) logger.trace(decryptString(1598922930 - 61688, -1598922930 + 60806, stringKey) + requestCommand)
        responseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
    }

    // Example: a 1-byte failure reply goes out as the length 1 in four bytes followed by that
    // byte, five bytes in all.
    val responseBytes = responseBuffer.toByteArray()

    dataOutputStream.writeInt(responseBytes.size)
    dataOutputStream.write(responseBytes)
  }

  @TestOnly
  fun getSshAgentIpc(): SshAgentIpc {
    return agentIpc
  }

  companion object {
    /**
     * Holds 256 entries, so any low byte of a char code indexes it; decryptString takes an offset
     * from it for both starting keys.
     */
    private val stringKeyTable = intArrayOf(
      129, 34, 205, 47, 63, 174, 109, 25, 175, 163,
      195, 4, 248, 32, 234, 0, 111, 5, 69, 29,
      105, 219, 153, 26, 102, 35, 66, 85, 45, 116,
      245, 199, 58, 201, 247, 252, 149, 229, 155, 122,
      2, 222, 75, 86, 89, 204, 92, 17, 3, 144,
      91, 207, 151, 83, 211, 1, 148, 242, 150, 119,
      179, 189, 171, 143, 93, 71, 210, 9, 232, 125,
      88, 192, 15, 152, 162, 20, 238, 10, 239, 18,
      185, 104, 142, 28, 73, 82, 246, 181, 177, 54,
      33, 14, 78, 236, 74, 98, 127, 123, 178, 132,
      138, 160, 41, 184, 221, 8, 55, 157, 49, 126,
      194, 168, 51, 170, 227, 11, 146, 113, 43, 224,
      231, 96, 166, 112, 68, 218, 225, 87, 176, 172,
      133, 223, 100, 70, 114, 59, 6, 188, 216, 64,
      84, 240, 56, 13, 53, 77, 196, 61, 130, 250,
      139, 42, 108, 95, 136, 156, 12, 38, 134, 173,
      57, 180, 16, 213, 243, 115, 76, 140, 206, 30,
      167, 72, 24, 79, 244, 81, 19, 31, 154, 117,
      48, 101, 186, 99, 107, 249, 46, 200, 147, 120,
      110, 7, 197, 254, 135, 165, 65, 90, 230, 220,
      36, 191, 159, 214, 21, 106, 60, 131, 128, 161,
      198, 22, 158, 182, 187, 137, 52, 141, 215, 233,
      124, 237, 241, 27, 67, 50, 145, 40, 212, 209,
      235, 183, 94, 169, 164, 255, 37, 190, 39, 251,
      118, 97, 228, 202, 253, 103, 121, 193, 203, 44,
      217, 208, 80, 23, 226, 62,
    )

    /**
     * Both arrays have 34 slots; the init below fills encodedStrings, and decryptString fills
     * decodedStrings on demand.
     */
    private val encodedStrings = arrayOfNulls<String>(34)
    private val decodedStrings = arrayOfNulls<String>(34)

    init {
      // Unpacks the two string pools; every entry after the first one of a pool is prefixed by its length.
      val pools = arrayOf("", "")
      val firstLengths = intArrayOf(8, 16)
      val poolKeys = intArrayOf(25, 75)
      // Each char is XORed with the pool's key and a mask entry chosen by its position modulo 7,
      // so the mask repeats every seven chars.
      val mask = intArrayOf(96, 61, 61, 65, 88, 64, 80)
      var count = 0
      for (p in pools.indices) {
        val pool = pools[p]
        var length = firstLengths[p]
        var position = 0
        while (true) {
          val chars = pool.substring(position, position + length).toCharArray()
          var j = 0
          do {
            chars[j] = (chars[j].code xor (poolKeys[p] xor mask[j % 7])).toChar()
            j++
          }
          while (j < chars.size)
          encodedStrings[count++] = String(chars).intern()
          position += length
          if (position >= pool.length) {
            break
          }
          // After an entry, the next char's code is the following entry's length, and position
          // moves past that char.
          length = pool[position].code
          position++
        }
      }
    }

    private val logger = logger<SshAgentForwarder>()
    /**
     * Chosen once per class load by OS. On a system that is neither Unix nor Windows, error()
     * throws and companion initialization fails. This comes after the pool init because properties
     * initialize in order and the else branch calls decryptString.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()

      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()

      else -> error(decryptString(-1322889510 + 56097, 1322889510 - 47248, 101311011406618L.toInt()))
    }

    // Decodes a pool entry on first use and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within 0..33 or the array access
      // throws.
      val slot = (index xor key xor 0xffffeac0.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char's low byte picks an offset from stringKeyTable, which is subtracted from
        // both starting keys before they wrap into 0..255. Example: a low byte of 10 in seed xor
        // key with an offset of 20 gives 10 - 20 + 256 = 246.
        val shift = stringKeyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char, so each output depends on
        // every earlier char of the same parity. Example: a key of 8 rotates to 1.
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
        // Cached so that later calls for the same slot skip decoding; seed is not part of the
        // cache key, so the first seed used for a slot determines the stored result.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
