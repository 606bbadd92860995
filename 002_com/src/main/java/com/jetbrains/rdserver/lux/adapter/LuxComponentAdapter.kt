package com.jetbrains.rdserver.lux.adapter

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.Window
import java.awt.image.BufferedImage
import java.util.concurrent.atomic.AtomicInteger

/**
 * The backend's side of a window shown on the controller's client through Lux: registered with the Lux host service
 * while its lifetime lives, bound to the controller's connection, and drawn into its model on each flush.
 * Its callers read the window both as `window` and as `getWindow()`.
 */
abstract class LuxComponentAdapter(@JvmField val lifetime: Lifetime, @JvmField val window: Window, layoutSource: LuxLayoutSource) {
  @JvmField
  val disposable: Disposable = lifetime.createNestedDisposable("LuxComponentAdapter")

  @JvmField
  val luxId: Int = LuxHostService.getInstance().register(lifetime, this)

  val model = LxWindow(RdId(luxId.toLong()), window.name.toString(), layoutSource)
  private val drawOperations = AtomicInteger()

  @Volatile
  private var connection: LuxHostConnection? = null

  fun getWindow(): Window = window

  /** The session of the client the window is shown on; null until bound. */
  fun getSession(): ClientAppSession? = connection?.session

  fun isBound(): Boolean = connection != null

  fun bindTo(connection: LuxHostConnection) {
    this.connection = connection
    flush()
  }

  /** Counts a drawing of the window that the client has not been sent yet. */
  fun collectDrawOperation() {
    drawOperations.incrementAndGet()
  }

  fun drawOperationsCollected(): Int = drawOperations.get()

  /** Sends the window's current pixels to the client, once bound. */
  fun flush() {
    if (!isBound() || window.width <= 0 || window.height <= 0) return
    val image = BufferedImage(window.width, window.height, BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    try {
      window.printAll(graphics)
    }
    finally {
      graphics.dispose()
    }
    drawOperations.set(0)
    model.graphics.image.set(LxImage(image.width, image.height, image.getRGB(0, 0, image.width, image.height, null, 0, image.width)))
  }

  override fun toString() = "${javaClass.simpleName}($luxId, ${window.name})"
}
