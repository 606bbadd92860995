package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList

/** Hears when a Lux panel's frame is rendered. */
interface LuxRendererListener {
  fun frameRendered(width: Int, height: Int)
}

/** Renders the frames the host draws for [panel] ([graphics]) into a bitmap, and paints it. */
class LuxRenderer(lifetime: Lifetime, private val panel: LuxFrontendPanel, private val graphics: LxGraphics) {
  val listeners: MutableCollection<LuxRendererListener> = CopyOnWriteArrayList()

  @Volatile
  private var bitmap: BufferedImage? = null

  init {
    graphics.image.advise(lifetime) { render(it) }
  }

  /** Renders the last frame anew (after the panel's screen changed) and repaints the panel. */
  fun updateRenderer() {
    graphics.image.valueOrNull?.let(::render)
  }

  private fun render(image: LxImage) {
    bitmap = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, image.width, image.height, image.pixels, 0, image.width) }
    listeners.forEach { it.frameRendered(image.width, image.height) }
    panel.repaint()
  }

  fun draw(g: Graphics2D) {
    bitmap?.let { g.drawImage(it, 0, 0, null) }
  }

  val bitmapSizeInBytes: Long get() = bitmap?.let { it.width.toLong() * it.height * 4 } ?: 0
}
