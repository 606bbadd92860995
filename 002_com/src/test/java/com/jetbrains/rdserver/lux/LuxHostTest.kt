package com.jetbrains.rdserver.lux

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.LuxFlushAwareAlarm
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import javax.swing.JPanel

class LuxHostTest {
  // The service's class fails to load (ExceptionInInitializerError, or NoClassDefFoundError once another test loaded it).
  @Test
  fun `hosting a window through Lux stops where the host service loads its hidden strings`() {
    assertThrows<LinkageError> { LuxHostService.getInstance().luxifyComponent(Lifetime.Eternal, JPanel()) }
  }

  @Test
  fun `binding a native control in a Lux window stops where the registered binder loads its hidden strings`() {
    assertThrows<LinkageError> { LuxBackendLocalBinder.EP_NAME.extensionList }
  }

  @Test
  fun `the flush watchdog stops where it loads its hidden strings`() {
    assertThrows<ExceptionInInitializerError> { Class.forName(LuxFlushAwareAlarm::class.java.name) }
  }
}
