package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

internal val logger: Logger = Logger.getInstance("#com.jetbrains.thinclient.unattendedHost")

/** Reports the client's font metrics to the unattended host, so that the host lays text out as the client draws it. */
interface ThinClientFontMetricsReporterBase {
  /** Reports the metrics now and whenever fonts, rendering settings or displays change, while [lifetime] lives. */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Reports the metrics of the font [g] draws with, whose text came out in another size than the host expected. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
