// Stand-in for the host: the failure of an HTTP request that the server answered with an error code.
package com.intellij.remoteDev.downloader.exceptions

import java.io.IOException

class ErrorHttpResponseException(val responseCode: Int, val presentableMessage: String) : IOException(presentableMessage)
