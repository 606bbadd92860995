package com.intellij.platform.split.connection.util.coroutines

import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Application service: the scope that connection work runs in for as long as the application lives. */
class ConnectionCoroutines(private val scope: CoroutineScope) {
  fun getCoroutineScope(): CoroutineScope = scope

  companion object {
    @JvmStatic
    fun getInstance(): ConnectionCoroutines = service()

    /** Connection work blocks on sockets. */
    @JvmStatic
    fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO
  }
}
