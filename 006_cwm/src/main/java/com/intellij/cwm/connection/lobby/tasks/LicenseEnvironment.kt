package com.intellij.cwm.connection.lobby.tasks

import com.intellij.ui.LicensingFacade
import com.intellij.util.PlatformUtils

/** What the licence check asks the host's licensing for: the product the IDE runs as, with its licensing set up. */
object LicenseEnvironment {
  fun getCandidates(): List<String> = listOf(PlatformUtils.getPlatformPrefix())

  /** Loads and initializes the licensing facade before it is asked for a licence. */
  fun ensureLicenseApiInitialized() {
    Class.forName(LicensingFacade::class.java.name, true, LicensingFacade::class.java.classLoader)
  }
}
