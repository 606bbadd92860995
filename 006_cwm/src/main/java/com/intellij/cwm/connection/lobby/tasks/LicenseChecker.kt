/*
 * Answers license questions for a list of candidate names by asking a licensing facade, reached
 * through reflective calls looked up by numeric keys, for a stamp string per name and then
 * checking that stamp. hasLicensedEntry only needs some candidate to produce a stamp, while
 * isSignatureValid routes each stamp through verifyTicket, whose prefix picks one of three checks.
 * Fixed strings come from a table that the object's init unpacks once and that decryptString
 * decodes on first use and caches. Every lookup and string call passes one of the two seed
 * constants with its key.
 */
package com.intellij.cwm.connection.lobby.tasks

import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.certificate.CertificateChainValidator
import com.intellij.cwm.connection.lobby.tasks.LicenseRecord
import com.jetbrains.codeWithMe.model.ReflectionTable
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import kotlin.math.abs

object LicenseChecker {
  /**
   * Seed passed with the key of every reflective lookup on the stamp-presence path; CHECK_SEED
   * plays the same part for signature checking and also takes part in deriving string arguments
   * and the age limit.
   */
  private const val ENTRY_SEED = 10357528133136L
  private const val CHECK_SEED = 117579463195414L

  // Per-position mask used when unpacking the string table
  private val CHUNK_MASK = intArrayOf(25, 64, 49, 26, 117, 15, 5)

  // Substitution table indexed by the first character of an encoded entry
  private val KEY_TABLE = intArrayOf(
    139, 194, 22, 127, 151, 43, 73, 101, 145, 72, 138, 224, 85, 96, 103, 244,
    113, 109, 40, 89, 14, 98, 87, 82, 119, 222, 120, 18, 202, 191, 168, 167,
    88, 144, 253, 122, 68, 0, 25, 245, 41, 105, 172, 70, 192, 173, 57, 107,
    170, 124, 237, 11, 63, 81, 55, 62, 230, 251, 185, 182, 20, 159, 30, 141,
    121, 228, 147, 110, 137, 160, 134, 214, 74, 175, 193, 199, 201, 148, 207, 250,
    95, 225, 117, 164, 92, 195, 146, 125, 235, 184, 99, 32, 131, 171, 51, 132,
    252, 78, 247, 115, 5, 231, 154, 216, 71, 3, 12, 106, 13, 102, 4, 200,
    187, 211, 21, 53, 52, 69, 60, 179, 158, 255, 219, 38, 29, 46, 223, 37,
    213, 79, 23, 1, 205, 33, 204, 123, 97, 7, 108, 246, 47, 48, 2, 143,
    233, 162, 126, 24, 93, 226, 34, 161, 31, 142, 155, 64, 238, 59, 227, 129,
    77, 94, 27, 188, 215, 212, 218, 75, 140, 221, 166, 229, 163, 198, 86, 136,
    50, 176, 232, 76, 90, 116, 196, 6, 165, 54, 128, 42, 65, 241, 36, 16,
    10, 186, 217, 133, 152, 174, 169, 183, 153, 114, 15, 100, 8, 149, 49, 56,
    242, 112, 203, 178, 243, 91, 248, 254, 190, 26, 61, 249, 19, 210, 135, 239,
    45, 234, 44, 208, 39, 17, 206, 84, 197, 28, 80, 58, 150, 111, 67, 189,
    220, 83, 156, 9, 118, 177, 104, 236, 35, 181, 180, 240, 209, 66, 130, 157
  )

  /**
   * Nine encoded slots filled by init; decryptString reads a slot, never writes it.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Lazy cache parallel to encryptedStrings; a slot stays null until its first decryptString call.
   */
  private val decryptedStrings: Array<String?>

  /**
   * Each chunk after the first in a blob is preceded by one character holding its length: offset
   * steps past that character, takes the chunk, then reads the next length. The second blob
   * restarts with its own first length and key.
   */
  init {
    // Unpacks two length-prefixed blobs into the encoded string table
    val strings = arrayOfNulls<String>(9)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var chunkLength = 24
    var offset = -1
    var key = 99
    var firstBlob = true
    while (true) {
      offset++
      val chunk = blob.substring(offset, offset + chunkLength).toCharArray()
      var j = 0
      do {
        // Each character is XORed with the blob key and a mask chosen by its position; with key 99
        // at j = 8 the mask is CHUNK_MASK[1] = 64, so the character is XORed with 99 xor 64 = 35.
        chunk[j] = (chunk[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
        j++
      } while (j < chunk.size)
      strings[count++] = String(chunk).intern()
      offset += chunkLength
      if (offset < blobLength) {
        chunkLength = blob[offset].code
        continue
      }
      // Only the first blob leads on to a second; after the second blob ends, the loop stops.
      if (firstBlob) {
        blob = ""
        blobLength = blob.length
        chunkLength = 11
        offset = -1
        key = 101
        firstBlob = false
        continue
      }
      break
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(9)
  }

  /**
   * The registry key name is one of the decoded strings, so a lookup here is the first call that
   * fills its cache slot.
   */
  fun isRegistryEnabled(): Boolean =
      Registry.`is`(decryptString(-1130513161, -1130512032, 88488080695680L.toInt()))

  fun getCandidates(): List<String> = LicenseEnvironment.getCandidates()

  /**
   * Makes sure the license API is set up before the facade is asked; a non-null stamp from any
   * candidate is enough, and no stamp content is checked.
   */
  fun hasLicensedEntry(): Boolean {
    LicenseEnvironment.ensureLicenseApiInitialized()
    for (name in getCandidates()) {
      if (callLicenseFacade(name, ENTRY_SEED, -225309724972809699L, -234173797310119437L) != null) {
        return true
      }
    }
    return false
  }

  fun isSignatureValid(): Boolean {
    LicenseEnvironment.ensureLicenseApiInitialized()
    for (name in getCandidates()) {
      // Any exception from one candidate, including a failed cast or parse, counts as false for
      // that candidate only, so the loop goes on to the next name.
      val verify = runCatching {
        val jb = callLicenseFacade(name, CHECK_SEED, -443065372558227685L, -448548278468197131L)
            ?: return@runCatching false
        verifyTicket(jb, name)
      }.getOrDefault(false)
      if (verify) {
        return true
      }
    }
    return false
  }

  /**
   * The stamp's leading text picks the check, tried in a fixed order; a stamp that matches none of
   * the three prefixes is rejected.
   */
  private fun verifyTicket(jb: String, name: String): Boolean {
    val licensePropa = hiddenString(-448640311616567057L, CHECK_SEED xor 0x493325557f86L)
    if (jb.startsWith(licensePropa)) {
      val licenseText = jb.substring(licensePropa.length)
      return runCatching {
        val xmlLicense = LicenseRecord(licenseText)
        // Succeeds only when the reflective call on the parsed record returns false; an unparsable
        // record throws and yields false.
        !(invokeHidden(-448408648947397105L, CHECK_SEED, xmlLicense, ReflectionTable.args(name)) as Boolean)
      }.getOrDefault(false)
    }
    val licensePropb = hiddenString(-448530127298887031L, CHECK_SEED xor 0x5badb16987b9L)
    if (jb.startsWith(licensePropb)) {
      val jbstring = jb.substring(licensePropb.length)
      return runCatching {
        // Fields are read by position: 0 and 2 are names that must match, 1 a numeric time, 3 the
        // signature algorithm argument, 4 and 5 Base64 data, and 6 onward the certificate chain.
        // Fewer than six fields, or a non-numeric time, throws and so yields false.
        val parts = jbstring.split("")
        val decoder = invokeHidden(-448261553112864369L, CHECK_SEED, null, ReflectionTable.noArgs()) as Base64.Decoder
        val pubName = parts[0]
        val verTime = parts[1].toLong()
        val verName = parts[2]
        val newSignature2 = parts[3]
        val codeEncoded = parts[4]
        val signEncoded = parts[5]
        val code2 = decoder.decode(codeEncoded.toByteArray(StandardCharsets.UTF_8))
        val sign2 = decoder.decode(signEncoded.toByteArray(StandardCharsets.UTF_8))
        val chain = ArrayList<ByteArray>()
        for (i in 6 until parts.size) {
          chain.add(decoder.decode(parts[i].toByteArray(StandardCharsets.UTF_8)))
        }
        val signature = invokeHidden(-448355977955069573L, CHECK_SEED, null, ReflectionTable.args(newSignature2)) as Signature
        val licensePropTrialFlag = hiddenString(-448155317000321732L, CHECK_SEED xor 0x14e2480a1ddbL)
        val licensePubKey = hiddenString(-448190499278865545L, CHECK_SEED xor 0x22d49563763fL)
        val validator = CertificateChainValidator(
          listOf(
            licensePropTrialFlag.toByteArray(StandardCharsets.UTF_8),
            licensePubKey.toByteArray(StandardCharsets.UTF_8),
          )
        )
        // The chain and the decoded sixth field are checked by the validator, and the certificate
        // it returns supplies the key the signature is initialised with.
        val validated = invokeHidden(-449141429292038744L, CHECK_SEED, validator, ReflectionTable.args(sign2!!, chain, true))
        val pubKey = invokeHidden(-449207038631828845L, CHECK_SEED, validated, ReflectionTable.noArgs()) as X509Certificate
        invokeHidden(-448956723618833984L, CHECK_SEED, signature, ReflectionTable.args(pubKey as Certificate))
        // The signed data is the time followed directly by the name, so time 1700 and name abc
        // give the UTF-8 bytes of "1700abc".
        val data = "$verTime$verName".toByteArray(StandardCharsets.UTF_8)
        invokeHidden(-449031380849365764L, CHECK_SEED, signature, ReflectionTable.args(data))
        val isVerified = invokeHidden(-448878004064595034L, CHECK_SEED, signature, ReflectionTable.args(code2)) as Boolean
        if (!isVerified) {
          return@runCatching false
        }
        if (verName != pubName) {
          return@runCatching false
        }
        val currentTime = invokeHidden(-377484162056465863L, CHECK_SEED, null, ReflectionTable.noArgs()) as Long
        // abs makes the check symmetric, so a time ahead of the current one by the same amount
        // fails or passes just as one behind it.
        val diff: Long = abs(currentTime - verTime)
        // The allowed age is resolved from three parts packed into one seed-derived long
        val limitBits = CHECK_SEED xor 0x665c2ba15287L
        // high takes the top 16 bits, middle the next 16 and low the bottom 32 bits of limitBits;
        // the first two are passed as chars.
        val high = (limitBits ushr 48).toInt()
        val middle = (limitBits shl 16 ushr 48).toInt()
        val low = (limitBits shl 32 ushr 32).toInt()
        diff < invokeHidden(-448899220594468034L, CHECK_SEED, null,
            ReflectionTable.args(high.toChar(), middle.toChar(), low)) as Long
      }.getOrDefault(false)
    }
    val licensePropEAPFlag = hiddenString(-448694754943025419L, CHECK_SEED xor 0x4e45df523bebL)
    if (jb.startsWith(licensePropEAPFlag)) {
      val applicationInfoShadow = ApplicationInfoImpl.getShadowInstance()
      // This prefix is accepted only on EAP builds, whatever expiry the stamp carries.
      if (!applicationInfoShadow.isEAP()) {
        return false
      }
      val licExpiresAtString = jb.substring(licensePropEAPFlag.length)
      return runCatching {
        // The remainder is read as epoch milliseconds; the stamp passes only while the current
        // time is earlier, and non-numeric text yields false.
        Date().before(Date(licExpiresAtString.toLong()))
      }.getOrDefault(false)
    } else {
      return false
    }
  }

  private fun callLicenseFacade(name: String, seed: Long, facadeKey: Long, stampKey: Long): String? {
    // A null facade from the lookup ends the call with null, which callers treat as no stamp.
    val facade = invokeHidden(facadeKey, seed, null, ReflectionTable.noArgs()) as LicensingFacade? ?: return null
    return invokeHidden(stampKey, seed, facade, ReflectionTable.args(name)) as String?
  }

  private fun hiddenString(methodKey: Long, argument: Long): String =
      invokeHidden(methodKey, CHECK_SEED, null, ReflectionTable.args(argument)) as String

  // Resolves the target method from the reflection table and rethrows the callee's own exception
  private fun invokeHidden(methodKey: Long, seed: Long, target: Any?, arguments: Array<out Any?>): Any? {
    val method = ReflectionTable.method(methodKey, seed)
    try {
      return method.invoke(target, *arguments)
    } catch (e: InvocationTargetException) {
      // Unwrapping hands the callee's own exception to the caller's runCatching instead of the
      // reflection wrapper; other reflection failures propagate unchanged.
      throw e.targetException
    }
  }

  private fun decryptString(selector: Int, keyBits: Int, seed: Int): String {
    // The 16-bit mask keeps the index non-negative, and it must land within the nine slots.
    val index = (selector xor seed xor 0x5d77) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded character picks the shift; each key byte below it wraps by 256, so a
      // byte of 16 with shift 40 gives 16 - 40 + 256 = 232.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key rotates right by 3 bits and is mixed with the just-decoded character, so each
          // character depends on all earlier ones of its parity; 232 rotates to 29 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same index return the same instance without
      // decoding again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
