package com.jetbrains.rdserver.links

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/** The links a client opens to reach this host's project, once the host has made them. */
@Service
class LinkRegistry {
  @Volatile
  var httpLink: String? = null
    private set

  @Volatile
  var gatewayLink: String? = null
    private set

  fun registerLinks(httpLink: String, gatewayLink: String) {
    this.httpLink = httpLink
    this.gatewayLink = gatewayLink
  }

  companion object {
    fun getInstance(): LinkRegistry = service()
  }
}
