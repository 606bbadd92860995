package com.intellij.cwm.host.reporting

import com.jetbrains.codeWithMe.client.ClientDescriptor

/** The name a client is reported under: its product and build. */
object ClientMonikers {
  fun moniker(descriptor: ClientDescriptor): String = "${descriptor.productCode}-${descriptor.buildNumber}"
}
