/*
 * Binds a Swing frontend panel to a remote LxPanel model in both directions. Model size limits,
 * cursor and local components are pushed into the panel, while the panel's size, position,
 * visibility and graphics configuration are written back to the model. Each incoming model change
 * is reported to the signal listeners as received, and each write-back as sent. Size write-backs
 * after the first are merged through a MergingUpdateQueue whose delay comes from a registry value,
 * then applied on the EDT. Painting and bitmap accounting are handed to a LuxRenderer built from
 * the model's graphics.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.R.R.k.k
import com.intellij.platform.split.connection.R.k.m
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxSize
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All model subscriptions and registry listeners made in init are scoped to lifetime, so the
 * adapter needs no explicit dispose call for them.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val model: LxPanel,
) {
  private val logger: Logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * The logger category is a stored prefix joined to the class name. Enabling trace on it makes
   * setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint log a
   * Throwable, so the caller's stack is recorded.
   */
  private val paranoidLogger: Logger = Logger.getInstance(
    decryptString(-202634220 - 6092, 202634220 + 25974, 34402485383435L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * This is a getter, so the service instance is looked up on every access rather than captured
   * once.
   */
  private val clientService get() = LuxClientService.getInstance()

  /**
   * The list is public and mutable, so callers add and remove listeners directly. Notifications
   * run synchronously, in list order, on whichever thread raised the event.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()
  private fun notifyListenersReceived(name: String, data: Any?) {
    signalListeners.forEach { it.signalReceived(name, data) }
  }

  private fun notifyListenersSent(name: String, data: Any?) {
    signalListeners.forEach { it.signalSent(name, data) }
  }

  /**
   * The value is read once as the queue's initial merging delay. A listener in init keeps the
   * queue in step afterwards, and updateSizeForModel treats a value of 0 as "send immediately".
   */
  private val resizingTimespan: RegistryValue =
    Registry.get(decryptString(-202634220 - 6090, -202634220 - 17001, 34402485383435L.toInt()))

  /**
   * The queue is created active (the true argument), and MergingUpdateQueue.ANY_COMPONENT is
   * passed as its modality component.
   */
  private val resizingQueue = MergingUpdateQueue(
    decryptString(-202634220 - 6089, 202634220 + 10604, 34402485383435L.toInt()),
    resizingTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT,
  )

  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  init {
    // The three size properties follow one pattern: trace, notify listeners, assign the converted
    // size, then revalidate so the parent layout picks up the new limit.
    model.minimumSize.advise(lifetime) { size: LxSize ->
      val key = 14189725982012L.toInt()
      logger.trace {
        decryptString(-845925780 - 23048, 845925780 + 26818, key) + size +
        decryptString(-845925780 - 23041, -845925780 - 37151, key) + model.location
      }
      notifyListenersReceived(decryptString(-845925780 - 23057, -845925780 - 27765, key), size)

      panel.minimumSize = size.fromLx()
      panel.revalidate()
    }

    model.maximumSize.advise(lifetime) { size: LxSize ->
      val key = 123873025922644L.toInt()
      logger.trace {
        decryptString(1874169930 - 15641, -1874169930 + 20869, key) + size +
        decryptString(1874169930 - 15687, 1874169930 - 26149, key) + model.location
      }
      notifyListenersReceived(decryptString(1874169930 - 15642, -1874169930 + 12543, key), size)

      panel.maximumSize = size.fromLx()
      panel.revalidate()
    }

    // Unlike the minimum and maximum handlers, the preferred size handler also repaints the panel
    // and, for window models, resizes the enclosing window.
    model.preferredSize.advise(lifetime) { size: LxSize ->
      val key = 73508227921990L.toInt()
      logger.trace {
        decryptString(-137361360 + 29941, 137361360 - 7988, key) + size +
        decryptString(-137361360 + 29921, -137361360 - 1017, key) + model.location
      }
      notifyListenersReceived(decryptString(-137361360 + 29940, 137361360 - 25107, key), size)

      panel.preferredSize = size.fromLx()
      panel.revalidate()
      panel.repaint()

      // pack() resizes the window to its preferred size, and fitToScreen then clamps the bounds to
      // the screen. If the panel is not yet inside a window, the handler returns before doing
      // either.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel) ?: return@advise
        window.pack()

        val bounds = window.bounds
        ScreenUtil.fitToScreen(bounds)
        window.bounds = bounds
      }
    }

    model.cursor.advise(lifetime) { cursor: LxCursor ->
      val key = 42891784613069L.toInt()
      notifyListenersReceived(decryptString(-2053735830 - 53438, 2053735830 + 60163, key), cursor)
      UIUtil.setCursor(panel, cursor.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The nested disposable removes this listener when lifetime ends. A registry change therefore
    // only affects merges queued from then on.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // For each entry in localComponents, view passes a nested lifetime that ends when the entry is
    // removed. That lifetime is the one used to unbind the component in bindLocalComponent.
    model.localComponents.view(lifetime) { lf: Lifetime, _: LxLocalComponentId, lcModel: LxLocalComponent -> bindLocalComponent(lf, lcModel) }

    // The handler acts only when the showing flag changed and the panel is now showing. Becoming
    // hidden leaves the renderer untouched.
    panel.addHierarchyListener { e ->
      if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }

    // New values that are not a GraphicsConfiguration, null included, are ignored. A valid value
    // is written to model.graphicsConfiguration, and the advise at the end of init then refreshes
    // the renderer.
    panel.addPropertyChangeListener(decryptString(-202634220 - 6096, 202634220 + 15216, 34402485383435L.toInt())) { e ->
      val key = 25354898017539L.toInt()
      val newValue = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
      val newModel = newValue.toModel()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1706138190 - 53728, 1706138190 - 53868, key) + model +
                     decryptString(1706138190 - 53727, -1706138190 + 52470, key) + newModel)
      }
      model.graphicsConfiguration.set(newModel)
    }

    // On a display change, the panel's current configuration is re-read on the EDT.
    // invokeLaterIfNeeded runs the block at once if the caller is already on the EDT. If the panel
    // has no configuration yet, nothing is sent.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        val key = 21845696061956L.toInt()
        val newValue = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val newModel = newValue.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1492363020 + 49251, -1492363020 - 39671, key) + model +
                       decryptString(1492363020 + 49250, 1492363020 + 23298, key) + newModel)
        }
        model.graphicsConfiguration.set(newModel)
      }
    }

    // This is the common sink for both configuration paths above, so every configuration the model
    // receives also refreshes the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * The listener is removed again when the given lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * The listener notification happens before binder lookup, so listeners hear about a component
   * even when no binder accepts it. In that case the method returns and nothing is added to the
   * panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 31282039293698L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace {
        decryptString(1792513320 - 21210, 1792513320 - 12354, key) + lcModel::class.simpleName +
        decryptString(1792513320 - 21215, 1792513320 - 21661, key) + model.location
      }
    }
    notifyListenersReceived(decryptString(1792513320 - 21216, -1792513320 + 19052, key), lcModel)
    // The first extension whose accept returns true wins, so the order of the extension list
    // decides between overlapping binders.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
    val component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) { bounds: LxRect ->
      val boundsKey = 94220282741687L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace {
          decryptString(1585160580 - 6821, -1585160580 - 1362, boundsKey) + bounds +
          decryptString(1585160580 - 6820, 1585160580 + 24130, boundsKey) + lcModel.location
        }
      }
      // The signal name embeds the component's location between a stored prefix and suffix, so
      // listeners can tell apart events from different local components.
      notifyListenersReceived(decryptString(1585160580 - 6852, -1585160580 - 7214, boundsKey) + lcModel.location +
                              decryptString(1585160580 - 6851, -1585160580 - 2851, boundsKey), bounds)
      component.bounds = bounds.fromLx()
      component.revalidate()
    }

    lcModel.visible.advise(lifetime) { v: Boolean ->
      val visibleKey = 134959100274474L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace {
          decryptString(-1657118010 + 65433, 1657118010 - 62658, visibleKey) + v +
          decryptString(-1657118010 + 65463, -1657118010 + 47253, visibleKey) + lcModel.location
        }
      }
      notifyListenersReceived(decryptString(-1657118010 + 65432, 1657118010 - 51819, visibleKey) + lcModel.location +
                              decryptString(-1657118010 + 65427, 1657118010 - 58322, visibleKey), v)
      component.isVisible = v
    }

    // The add runs only if the lifetime is still alive, and the remove is registered to run when
    // it terminates. This keeps the panel's children in step with the model's localComponents map.
    lifetime.bracketIfAlive({ panel.add(component) }, { panel.remove(component) })
  }

  /**
   * When the panel becomes visible, the renderer is refreshed before model.visible is published.
   * Hiding only updates the model.
   */
  fun setVisible(v: Boolean) {
    val key = 65829719897480L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace {
        decryptString(756142830 - 8749, -756142830 + 7442, key) + model.visible.valueOrNull +
        decryptString(756142830 - 8750, 756142830 - 12142, key) + v +
        decryptString(756142830 - 8719, 756142830 - 2293, key) + model.location
      }
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    notifyListenersSent(decryptString(756142830 - 8720, 756142830 + 11298, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * The result reads false until the model holds a visibility value.
   */
  val isVisible: Boolean get() = model.visible.valueOrDefault(false)

  /**
   * The value stays null until enableStatisticsGathering passes its check. The setter is private,
   * so only that method can assign it.
   */
  var statisticsData: k? = null
    private set

  fun enableStatisticsGathering() {
    // Unless clientService.wireStats is non-null and its R() returns m.PerEntity, require throws
    // IllegalArgumentException with the stored message. The !! on the next line relies on this
    // check having passed.
    require(clientService.wireStats?.R() == m.PerEntity) {
      decryptString(-63437880 - 28139, 63437880 + 21301, 67929139302536L.toInt())
    }
    statisticsData = clientService.wireStats!!.R(model.rdid)
  }

  /**
   * locationOnScreen throws IllegalComponentStateException when the panel is not showing. The
   * position is sent every time, even when it is unchanged.
   */
  fun updatePositionForModel() {
    val key = 1194905701200L.toInt()
    val pt = panel.locationOnScreen
    notifyListenersSent(decryptString(904776210 + 33778, -904776210 - 30346, key), pt.toLx())
    if (logger.isTraceEnabled) {
      logger.trace {
        decryptString(904776210 + 33777, 904776210 + 15685, key) + model.position.valueOrNull +
        decryptString(904776210 + 33776, -904776210 - 41357, key) + pt.toLx() +
        decryptString(904776210 + 33781, 904776210 + 27919, key) + model.location
      }
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.position.set(pt.toLx())
  }

  /**
   * The method returns early when the converted size already equals the model's. The first size,
   * or any size while the registry delay is 0, is sent at once. Otherwise the update is queued.
   * Example: with a 300 ms delay, resizes to 120x100 and then 140x100 within that window merge
   * into one ResizeUpdate. It reads panel.size when it runs, so only 140x100 is sent.
   */
  fun updateSizeForModel() {
    val size = panel.size
    if (size.toLx() == model.size.valueOrNull) return

    val isFirstSize = model.size.valueOrNull == null
    // With a frontend layout source, the panel is made visible before its size goes out.
    // setVisible also refreshes the renderer.
    if (model.layoutSource == LuxLayoutSource.Frontend) {
      if (!isVisible) {
        setVisible(true)
      }
    }

    if (isFirstSize || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Each instance gets a fresh identity object, so updates are never merged by equality. canEat
   * instead lets any ResizeUpdate absorb another, which collapses the pending resizes into one.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The size is applied through the lifetime's coroutine scope, under ModalityState.any(), so
      // it runs even while a modal dialog is open. It is cancelled once the lifetime ends.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update) = update is ResizeUpdate
  }

  /**
   * The size is re-read here rather than taken from the caller, so merged updates send the latest
   * value.
   */
  private fun doUpdateSizeForModel() {
    val key = 46405041830359L.toInt()
    val size = panel.size
    // For example, a transient 1x600 size during layout is dropped, and the model keeps its
    // previous size.
    if (size.width <= 1 || size.height <= 1) return // skip empty or degenerate sizes

    notifyListenersSent(decryptString(-2079818760 + 32911, -2079818760 + 9752, key), size.toLx())
    if (logger.isTraceEnabled) {
      logger.trace {
        decryptString(-2079818760 + 32912, -2079818760 + 5212, key) + model.size.valueOrNull +
        decryptString(-2079818760 + 32909, 2079818760 - 23842, key) + size.toLx() +
        decryptString(-2079818760 + 32904, -2079818760 + 2478, key) + model.location
      }
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.size.set(size.toLx())
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  fun paintComponent(g: Graphics) {
    // The cast throws ClassCastException if the caller passes a Graphics that is not a Graphics2D.
    renderer.draw(g as Graphics2D)
  }

  /**
   * The Job belongs to the lifetime's coroutine scope, so it is cancelled when the lifetime
   * terminates.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job =
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }

  /**
   * Starts the requestRepaint call with Unit. The optional callback runs only on success; on
   * failure it never runs.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 10160925333622L.toInt()
    notifyListenersSent(decryptString(-967296600 - 7294, -967296600 + 8545, key), null)
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-967296600 - 7291, -967296600 + 286, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 138617960911564L.toInt()
      logger.trace { decryptString(-2108523090 - 58864, 2108523090 + 39270, callbackKey) + model.location }
      repaintFinishCb?.let { callback ->
        if (Registry.`is`(decryptString(-2108523090 - 58865, 2108523090 + 44547, callbackKey))) {
          SwingUtilities.invokeLater {
            callback()
          }
        }
        else {
          callback()
        }
      }
    }
  }

  /**
   * This delegates straight to the renderer's current bitmap size.
   */
  internal val bitmapSizeInBytes: Long get() = renderer.bitmapSizeInBytes

  /**
   * Joins the class's simple name, a stored separator and panel.luxId.
   */
  override fun toString() =
    "${this::class.simpleName}${decryptString(-1883344830 + 57850, 1883344830 - 45862, 64989561821030L.toInt())}${panel.luxId}"

  /**
   * Holds 55 stored entries, along with a cache that decryptString fills lazily, one index at a
   * time.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The loop makes two passes, each with its own mask and first entry length. After the second
     * pass, lastChunk ends the loop.
     */
    init {
      // unpacks the stored chunks; every entry is preceded by its length
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var dataLength = data.length
      var entryLength = 8
      var mask = 121
      var position = -1
      var lastChunk = false
      while (true) {
        position++
        val chars = data.substring(position, position + entryLength).toCharArray()
        for (index in chars.indices) {
          // Each character is xored with the mask combined with a shift value that cycles by index
          // modulo 7.
          val shift = when (index % 7) { 0 -> 111; 1 -> 27; 2 -> 112; 3 -> 69; 4 -> 74; 5 -> 7; else -> 65 }
          chars[index] = (chars[index].code xor (mask xor shift)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += entryLength
        if (position < dataLength) {
          // The character right after an entry supplies the next entry's length. Reaching the end
          // of the data switches to the second pass or stops.
          entryLength = data[position].code
          continue
        }
        if (lastChunk) break
        data = ""
        dataLength = data.length
        entryLength = 29
        mask = 36
        position = -1
        lastChunk = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(55)
    }

    // decodes a stored string on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index is the low 16 bits of id xor key xor 0x4547 and must fall below 55 to index the
      // arrays. For example, when id xor key equals 0x4547, the index is 0.
      val index = (id xor key xor 0x4547) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The starting offset is looked up from the low byte of the entry's first character.
        val offset = when (chars[0].code and 0xff) {
          0 -> 10; 1 -> 32; 2 -> 199; 3 -> 185; 4 -> 29; 5 -> 78; 6 -> 6; 7 -> 243
          8 -> 53; 9 -> 254; 10 -> 114; 11 -> 132; 12 -> 196; 13 -> 135; 14 -> 120; 15 -> 69
          16 -> 212; 17 -> 215; 18 -> 189; 19 -> 173; 20 -> 43; 21 -> 183; 22 -> 167; 23 -> 253
          24 -> 224; 25 -> 111; 26 -> 25; 27 -> 248; 28 -> 117; 29 -> 85; 30 -> 233; 31 -> 165
          32 -> 148; 33 -> 83; 34 -> 126; 35 -> 218; 36 -> 194; 37 -> 116; 38 -> 249; 39 -> 42
          40 -> 49; 41 -> 195; 42 -> 169; 43 -> 160; 44 -> 4; 45 -> 130; 46 -> 250; 47 -> 68
          48 -> 197; 49 -> 96; 50 -> 61; 51 -> 1; 52 -> 115; 53 -> 205; 54 -> 134; 55 -> 81
          56 -> 214; 57 -> 76; 58 -> 201; 59 -> 75; 60 -> 101; 61 -> 26; 62 -> 55; 63 -> 41
          64 -> 142; 65 -> 232; 66 -> 123; 67 -> 90; 68 -> 121; 69 -> 182; 70 -> 94; 71 -> 136
          72 -> 141; 73 -> 220; 74 -> 176; 75 -> 202; 76 -> 22; 77 -> 30; 78 -> 92; 79 -> 216
          80 -> 89; 81 -> 208; 82 -> 2; 83 -> 122; 84 -> 242; 85 -> 31; 86 -> 64; 87 -> 84
          88 -> 156; 89 -> 34; 90 -> 72; 91 -> 143; 92 -> 252; 93 -> 67; 94 -> 255; 95 -> 86
          96 -> 20; 97 -> 171; 98 -> 146; 99 -> 99; 100 -> 109; 101 -> 209; 102 -> 35; 103 -> 7
          104 -> 0; 105 -> 62; 106 -> 27; 107 -> 231; 108 -> 193; 109 -> 158; 110 -> 240; 111 -> 79
          112 -> 174; 113 -> 177; 114 -> 77; 115 -> 37; 116 -> 80; 117 -> 150; 118 -> 181; 119 -> 175
          120 -> 153; 121 -> 178; 122 -> 39; 123 -> 58; 124 -> 223; 125 -> 184; 126 -> 45; 127 -> 230
          128 -> 179; 129 -> 192; 130 -> 159; 131 -> 131; 132 -> 107; 133 -> 108; 134 -> 24; 135 -> 154
          136 -> 180; 137 -> 247; 138 -> 170; 139 -> 246; 140 -> 244; 141 -> 60; 142 -> 88; 143 -> 93
          144 -> 157; 145 -> 73; 146 -> 95; 147 -> 190; 148 -> 23; 149 -> 222; 150 -> 13; 151 -> 12
          152 -> 206; 153 -> 105; 154 -> 127; 155 -> 145; 156 -> 119; 157 -> 19; 158 -> 56; 159 -> 50
          160 -> 198; 161 -> 15; 162 -> 17; 163 -> 225; 164 -> 228; 165 -> 124; 166 -> 106; 167 -> 149
          168 -> 235; 169 -> 133; 170 -> 100; 171 -> 8; 172 -> 238; 173 -> 102; 174 -> 207; 175 -> 112
          176 -> 186; 177 -> 118; 178 -> 162; 179 -> 210; 180 -> 16; 181 -> 172; 182 -> 11; 183 -> 139
          184 -> 241; 185 -> 110; 186 -> 47; 187 -> 63; 188 -> 155; 189 -> 82; 190 -> 48; 191 -> 38
          192 -> 188; 193 -> 221; 194 -> 211; 195 -> 144; 196 -> 234; 197 -> 219; 198 -> 103; 199 -> 21
          200 -> 28; 201 -> 33; 202 -> 66; 203 -> 52; 204 -> 14; 205 -> 36; 206 -> 40; 207 -> 217
          208 -> 151; 209 -> 125; 210 -> 59; 211 -> 166; 212 -> 18; 213 -> 137; 214 -> 70; 215 -> 229
          216 -> 57; 217 -> 3; 218 -> 237; 219 -> 5; 220 -> 236; 221 -> 104; 222 -> 74; 223 -> 152
          224 -> 161; 225 -> 163; 226 -> 227; 227 -> 204; 228 -> 191; 229 -> 91; 230 -> 200; 231 -> 51
          232 -> 203; 233 -> 129; 234 -> 98; 235 -> 54; 236 -> 239; 237 -> 245; 238 -> 168; 239 -> 164
          240 -> 138; 241 -> 87; 242 -> 147; 243 -> 113; 244 -> 128; 245 -> 97; 246 -> 213; 247 -> 251
          248 -> 9; 249 -> 65; 250 -> 226; 251 -> 46; 252 -> 71; 253 -> 44; 254 -> 140
          else -> 187
        }
        // Both running keys come from seed xor key. evenKey uses the low byte and oddKey the next
        // byte, each reduced by offset and wrapped into 0..255. For example, a low byte of 10 with
        // an offset of 20 gives -10, which wraps to 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each use, a key is rotated right
        // by 3 within 8 bits and xored with the character just produced, so each character depends
        // on the earlier ones of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The cache is keyed only by index, so later calls return the stored result whatever seed
        // and key they pass.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
