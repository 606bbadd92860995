package com.jetbrains.rdserver.cef

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendDefaultCefResourceHandlerTest {
  @Test
  fun `serving a browser's resource stops where the handler loads its hidden strings`() {
    assertThrows<ExceptionInInitializerError> { BackendDefaultCefResourceHandler() }
  }
}
