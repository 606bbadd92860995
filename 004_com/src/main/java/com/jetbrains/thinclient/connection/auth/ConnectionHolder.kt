package com.jetbrains.thinclient.connection.auth

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/** The thin client's connection and how it authenticates to the host. */
@Service
class ConnectionHolder {
  val authenticator = Authenticator()

  class Authenticator {
    /** How the client authenticates: by its link alone, unless the host asked for more. */
    @Volatile
    var method: String = "link"

    fun R(): String = method
  }

  companion object {
    @JvmStatic
    fun getInstance(): ConnectionHolder = service()
  }
}
