/*
 * Runs one simulated file transfer between frontend and backend as an ordered chain of IDE
 * background-progress steps, each titled by a message key that the companion decodes on first use
 * and caches. The direction flag picks the path. Sending creates a file, starts the transmission
 * service and the simulation API, waits, then calls cleanUp whether or not the wait succeeded.
 * Receiving requests a transfer, waits for a file and processes it.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.util.concurrent.CompletableFuture

internal class LaunchTransferCoroutine(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend operator fun invoke() {
    if (front2Back) {
      // Non-cancellable, so the user cannot abort before a File is returned; that File is the one
      // sent and later cleaned up.
      val transferFile = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(-398025917, 398014091, KEY.toInt())),
        cancellable = false,
      ) {
        createTransferFile(fileSize)
      }

      try {
        // Sending starts before the simulation launch, and the future is kept so the cancellable
        // step below can block on it.
        val transferFuture = fileTransmissionService.sendFileAsync(transferFile, request)
        val demoApi = FileTransferSimulationApi.getInstance()
        // fileName and fileSize come from the constructor, not from the created file.
        demoApi.launchTransfer(true, fileName, fileSize)

        // Only this wait is cancellable on the send path; cancelling throws out of
        // withBackgroundProgress into the catch below.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decrypt(-398025918, 398025761, KEY.toInt())),
          cancellable = true,
        ) {
          // Wait for completion
          waitForTransfer(transferFuture)
        }
      }
      catch (e: Throwable) {
        // Catches every Throwable, including cancellation, so cleanUp also runs on failure; the
        // error is rethrown so callers still see it.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decrypt(-398025920, -398023360, KEY.toInt())),
          cancellable = false,
        ) {
          cleanUp(transferFile)
        }
        throw e
      }

      // Reached only after a successful wait, so cleanUp runs once per send.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(-398025919, -398007347, KEY.toInt())),
        cancellable = false,
      ) {
        // Clean up the transferred file
        cleanUp(transferFile)
      }
    }
    else {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(-398025913, 398005630, KEY.toInt())),
        cancellable = false,
      ) {
        requestTransfer(fileName, fileSize)
      }

      // Cancellable; a null File returns from invoke without the processing step.
      val receivedFile = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(-398025914, 398021514, KEY.toInt())),
        cancellable = true,
      ) {
        receiveFile(fileTransmissionService, request)
      } ?: return

      // Uses the same index and seed as the send-path failure title, so both resolve to one slot
      // and one cached message.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(-398025920, -398023360, KEY.toInt())),
        cancellable = false,
      ) {
        processReceivedFile(receivedFile)
      }
    }
  }

  private fun createTransferFile(size: Long): File {
    TODO()
  }

  private fun waitForTransfer(transferFuture: CompletableFuture<*>) {
    TODO()
  }

  private fun cleanUp(transferFile: File) {
  }

  private fun requestTransfer(fileName: String, fileSize: Long) {
  }

  private fun receiveFile(fileTransmissionService: ThinClientFileTransmission, request: FileTransmissionRequest): File? {
    TODO()
  }

  private fun processReceivedFile(receivedFile: File) {
  }

  companion object {
    /**
     * Only its low 32 bits reach decrypt, via toInt at each call site.
     */
    private const val KEY = 84292630137157L

    /**
     * Has 256 entries, so any low byte of a character is a valid index.
     */
    private val TABLE = intArrayOf(
      173, 98, 139, 125, 129, 18, 72, 222, 82, 135, 80, 23, 25, 176, 109, 207,
      153, 53, 181, 241, 100, 193, 92, 215, 12, 147, 49, 24, 11, 255, 203, 148,
      39, 228, 36, 32, 86, 237, 42, 35, 113, 204, 154, 2, 47, 124, 183, 238,
      131, 16, 44, 4, 185, 76, 242, 189, 14, 46, 115, 3, 73, 240, 206, 247,
      106, 27, 61, 155, 254, 122, 234, 17, 165, 149, 167, 123, 95, 77, 158, 250,
      91, 194, 43, 83, 45, 223, 29, 191, 195, 225, 182, 110, 219, 160, 120, 69,
      133, 55, 121, 188, 68, 168, 50, 137, 74, 246, 5, 214, 111, 7, 236, 67,
      31, 175, 70, 6, 15, 102, 130, 126, 62, 75, 84, 90, 65, 171, 245, 252,
      159, 211, 144, 136, 10, 34, 244, 71, 66, 63, 179, 230, 96, 30, 248, 235,
      216, 104, 64, 170, 202, 132, 253, 60, 101, 57, 58, 227, 146, 56, 221, 208,
      205, 87, 150, 231, 218, 200, 152, 251, 196, 249, 141, 163, 119, 22, 48, 224,
      89, 233, 151, 107, 243, 0, 21, 226, 164, 140, 143, 28, 33, 217, 8, 180,
      210, 190, 172, 199, 117, 127, 112, 51, 105, 1, 229, 239, 114, 232, 166, 38,
      37, 116, 177, 138, 13, 213, 212, 174, 41, 97, 157, 134, 118, 178, 99, 103,
      59, 184, 88, 54, 19, 197, 94, 78, 161, 186, 79, 142, 201, 40, 128, 220,
      108, 9, 26, 209, 156, 93, 81, 145, 187, 52, 85, 198, 20, 192, 169, 162
    )

    /**
     * Seven slots filled out of order; a computed slot outside 0..6, or one left null, makes
     * decrypt throw.
     */
    private val STRINGS: Array<String?> = arrayOfNulls<String>(7).apply {
      set(1, "g-cG<k/wE@u}xn|JJIGQqX-wl`#Qx!5ckVS<\\ZmSZ<}2!u#mX^fAY\"u|0Fr&0\"jz/8~WdJ!")
      set(2, "LYXHWE|QV#<K--q,\"c.!_*scke[MwoxY*5c$%z'\\6Gm+MpVkemA7+l/;W~")
      set(3, "JwvT~[^pJ@-xV@D7fvY^D(WwJq\\KqBRfh")
      set(5, "DCV!,NcAt`\$l\$P4!r:hY)#~B=;")
      set(6, "m1p")
      set(0, ")ITtWH@-IsWQD_']Sdrk`>c*ShuPDf}'LeO%g$!>")
      set(4, "eCt?q/f%&`#fQIr\"SUyVncds,LrNM{R!iHdEZV}~=xU%7HoKl[")
    }

    /**
     * Parallel to STRINGS, so a slot decoded once is returned directly afterwards.
     */
    private val DECRYPTED = arrayOfNulls<String>(7)

    // Decodes an obfuscated string constant and caches the result
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits count, and the result must land in 0..6 to index both arrays.
      val slot = (index xor key xor 0x5206) and 0xffff
      DECRYPTED[slot]?.let { return it }
      val chars = STRINGS[slot]!!.toCharArray()
      // The first character's low byte picks the amount subtracted from both starting keys.
      val shift = TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // For example, a low byte of 10 with a shift of 30 gives -20, which the wrap turns into 236,
      // keeping the key in 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Uses bits 8 to 15 of the mixed value, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the character just decoded, so each
          // output depends on earlier ones of the same parity; a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning lets repeated results share one String instance.
      val result = String(chars).intern()
      DECRYPTED[slot] = result
      return result
    }
  }
}
