/*
 * Expects the Lux frontend panel and the debug area painter to fail while their classes
 * initialize. Each is built from small real inputs: an eternal lifetime with a frontend-laid-out
 * panel model, and a plain panel with an image's graphics.
 */
package com.jetbrains.thinclient.lux

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.service.AreaPainter
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.image.BufferedImage
import javax.swing.JPanel

class LuxTest {
  @Test
  fun `Lux panel's sync with its model stops at the adapter's hidden strings`() {
    assertThrows<ExceptionInInitializerError> { LuxFrontendPanel(Lifetime.Eternal, LxPanel(RdId(1), "editor", LuxLayoutSource.Frontend)) }
  }

  @Test
  fun `debug area painter stops at its hidden strings`() {
    // The graphics come from a 10 by 10 in-memory image, so no window or screen is involved.
    assertThrows<ExceptionInInitializerError> { AreaPainter(JPanel(), BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics()) }
  }
}
