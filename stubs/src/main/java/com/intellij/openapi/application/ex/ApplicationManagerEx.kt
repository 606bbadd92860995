// Stand-in for the host: the stand-in host is never an integration test run of the IDE.
package com.intellij.openapi.application.ex

object ApplicationManagerEx {
  @JvmStatic
  fun isInIntegrationTest(): Boolean = false
}
