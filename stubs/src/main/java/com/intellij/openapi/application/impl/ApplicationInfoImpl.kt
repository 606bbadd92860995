// Stand-in for the host: the product's build information. The stand-in host is a release build, not an early-access one.
package com.intellij.openapi.application.impl

class ApplicationInfoImpl private constructor() {
  fun isEAP(): Boolean = false

  companion object {
    private val shadow = ApplicationInfoImpl()

    @JvmStatic
    fun getShadowInstance(): ApplicationInfoImpl = shadow
  }
}
