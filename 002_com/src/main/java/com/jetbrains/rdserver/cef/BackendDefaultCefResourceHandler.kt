/*
 * Serves a browser request from the backend by fetching its URL through java.net and passing the
 * result to CEF's resource-handler callbacks. processRequest opens the connection and keeps it in
 * a shared field. getResponseHeaders then copies the status, headers, MIME type and length from
 * it, and readResponse streams the body in chunks. The later callbacks read that field without
 * checking it, so processRequest must run first.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Set before any I/O, so cancel can close the stream even when writing the request fails
   * afterwards.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      val connection = URL(request.url).openConnection()
      this.connection = connection

      // getHeaderMap fills a fresh HashMap, and each entry then becomes a request property.
      for ((name, value) in HashMap<String, String>().apply(request::getHeaderMap)) {
        connection.setRequestProperty(name, value)
      }

      when (connection) {
        is HttpURLConnection -> {
          // Redirects are not followed here, so a 3xx status and its Location header reach CEF
          // unchanged.
          connection.instanceFollowRedirects = false
          connection.requestMethod = request.method

          // doOutput has to be true before outputStream is requested, and a body is sent only when
          // asByteArray yields data.
          request.postData.asByteArray()?.let { data ->
            connection.doOutput = true
            connection.outputStream.buffered().use {
              it.write(data)
            }
          }
        }
      }
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-172289529, -172275519, -172272115) + request.url, e)
      // Returning false tells CEF the request was not handled, and callback.Continue is skipped.
      return false
    }

    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    val connection = connection
    for ((name, value) in connection.headerFields) {
      if (name != null) {
        // The null key holds the HTTP status line and is skipped. Repeated values for one name are
        // joined with ", ", and true replaces any header already set.
        response.setHeaderByName(name, value.joinToString(), true)
      }
    }

    // Non-HTTP connections have no status code and report 200, while a failure to read the HTTP
    // code reports -1.
    response.status = when (connection) {
      is HttpURLConnection -> {
        try {
          connection.responseCode
        }
        catch (e: IOException) {
          LOG.debug(decodeString(-1906913598, -1906908504, -1906931003), e)
          -1
        }
      }
      else -> 200
    }

    // Parameters are dropped, so "text/html; charset=UTF-8" gives "text/html", and a missing
    // content type leaves the MIME type null.
    response.mimeType = connection.contentType?.substringBefore(';')
    // contentLength is -1 when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val read = try {
      connection.inputStream.read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(644250163, 644241498, 644234799), e)
      -1
    }
    // A read of 0, the end of the stream (-1) or an I/O error all return false, which ends the
    // response.
    return if (read > 0) {
      bytesRead.set(read)
      true
    }
    else {
      false
    }
  }

  override fun cancel() {
    // nothing to close when no request has been processed yet
    if (!::connection.isInitialized) return
    try {
      // Errors on close are ignored because the request is being abandoned.
      connection.inputStream.close()
    }
    catch (e: IOException) {
    }
  }

  private companion object {
    private val LOG = logger<BackendDefaultCefResourceHandler>()

    private val CHAR_MASKS = intArrayOf(23, 108, 26, 37, 10, 120, 62)

    private val SEED_OFFSETS = intArrayOf(
      108, 118, 77, 36, 29, 140, 195, 174, 18, 136, 151, 200, 113, 47, 33, 172,
      220, 80, 114, 144, 2, 223, 169, 165, 242, 192, 120, 54, 130, 216, 55, 153,
      212, 224, 82, 193, 111, 190, 210, 78, 209, 250, 211, 241, 12, 123, 25, 101,
      96, 105, 1, 46, 183, 22, 251, 30, 194, 245, 202, 112, 110, 76, 37, 95,
      247, 98, 230, 157, 87, 208, 89, 181, 65, 67, 92, 164, 19, 166, 141, 135,
      231, 176, 64, 150, 206, 42, 255, 148, 119, 214, 3, 158, 161, 66, 213, 160,
      254, 4, 58, 28, 248, 237, 191, 8, 217, 182, 60, 178, 232, 93, 44, 228,
      100, 31, 23, 156, 203, 97, 155, 0, 59, 50, 198, 20, 173, 146, 63, 163,
      27, 9, 14, 147, 132, 142, 168, 229, 10, 35, 79, 121, 94, 117, 197, 162,
      175, 86, 236, 222, 75, 61, 122, 34, 15, 167, 215, 71, 138, 186, 84, 72,
      26, 177, 32, 207, 88, 99, 106, 39, 238, 145, 91, 45, 13, 185, 131, 107,
      199, 129, 17, 125, 239, 171, 74, 52, 246, 253, 81, 252, 170, 116, 109, 243,
      68, 137, 102, 38, 187, 62, 196, 11, 149, 152, 226, 126, 205, 218, 233, 184,
      53, 40, 227, 134, 204, 103, 48, 188, 6, 104, 85, 219, 249, 49, 234, 5,
      43, 154, 83, 127, 128, 115, 244, 201, 41, 124, 240, 179, 159, 16, 70, 51,
      90, 133, 73, 139, 57, 143, 221, 235, 69, 56, 7, 21, 180, 225, 189, 24
    )

    private val encodedStrings = arrayOfNulls<String>(17)
    private val decodedStrings = arrayOfNulls<String>(17)

    init {
      val count = unpackStrings("", 7, 89, 0)
      // This second pass starts at the index the first pass returned, so both fill the same table.
      unpackStrings("", 8, 81, count)
    }

    // Splits a blob into length-prefixed chunks and unmasks each one into encodedStrings
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var pos = 0
      var length = firstLength
      while (true) {
        // The first chunk's length is passed in, and each later chunk's length is the character
        // just before it.
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return index
        length = blob[pos].code
        pos++
      }
    }

    // Decodes and caches one of the unpacked strings; each character feeds the key of the next one
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0x440c) and 0xffff
      // Each index is decoded once and then served from this cache.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = SEED_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Two running keys come from the low and high bytes of seed xor key, minus a table offset
      // picked by the first character. A negative result wraps, so 10 - 108 = -98 becomes 158.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The 8-bit key is rotated right by 3 (1 becomes 32) and the decoded character is mixed
          // in, so each later character of the same parity depends on those before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
