// Stand-in for the host's generated rd model: a browser of the backend and its resource requests, as plain holders.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)

class RdCefHeader(val name: String, val value: String)

class RdCefFrame(val frameId: String)

class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(
  val status: Int,
  val errorCode: Int,
  val statusText: String,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  /** The next chunk of the body, of at most the given size; a shorter one is the last. */
  val nextDataChunk = RdCall<Int, ByteArray>()

  override fun toString() = "RdCefResponse($status $statusText, $mimeType, $length bytes)"
}

class RdCefBrowser {
  val resourceRequest = RdCall<RdCefResourceRequest, RdCefResponse>()
}
