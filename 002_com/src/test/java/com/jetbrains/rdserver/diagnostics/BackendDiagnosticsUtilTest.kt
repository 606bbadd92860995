package com.jetbrains.rdserver.diagnostics

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendDiagnosticsUtilTest {
  @Test
  fun `collecting the logs into an archive stops where the diagnostics load their hidden strings`() {
    assertThrows<ExceptionInInitializerError> { runBlocking { collectLogsBackend(null, false) } }
  }
}
