/*
 * Holds the logger of the browser package and turns a browser request into the backend's model.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import org.cef.network.CefRequest

/**
 * One logger for the whole package, under a single category name.
 */
internal val LOG: Logger = Logger.getInstance("#com.jetbrains.thinclient.cef")

/** The request as the backend's browser model takes it. */
internal fun CefRequest.toModel(): RdCefRequest =
  RdCefRequest(url, method, HashMap<String, String>().also(::getHeaderMap).map { (name, value) -> RdCefHeader(name, value) })
