package com.jetbrains.thinclient.core

import com.intellij.codeWithMe.ClientId

/** The id this client goes by. */
object ClientIdProvider {
  fun getClientId(): String = ClientId.current.value
}
