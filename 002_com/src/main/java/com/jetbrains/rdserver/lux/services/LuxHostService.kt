/*
 * Tracks the host-side adapters that wrap Swing windows and components for a connected controller
 * session, and binds those adapters to the controller once it is available. Adapters register by
 * id and by window, and they are bound either as soon as they are created or later, when
 * attachConnection supplies a controller. luxifyComponent moves a component into a new host
 * window, leaves a placeholder where the component was, and undoes both when its lifetime ends.
 * Theme and UI-setting changes are pushed into every live adapter's window tree. A companion
 * object turns encoded string tables into log and error texts on demand and caches each result.
 */
package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.ide.ui.WindowFocusFrontendService
import com.intellij.idea.AppMode
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.components.JBLabel
import com.intellij.util.application
import com.intellij.util.IJSwingUtilities
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.adapter.LuxFrameAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import com.jetbrains.rdserver.lux.awt.LuxHostPanelDialog
import com.jetbrains.rdserver.lux.awt.LuxHostPanelWindow
import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import java.awt.Component
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service
class LuxHostService : LifetimedService() {
  /**
   * Regular diagnostics for this service; each trace call is guarded by isTraceEnabled, so message
   * strings are only decoded when tracing is on.
   */
  private val logger: Logger = Logger.getInstance(LuxHostService::class.java)
  /**
   * Separate logger category, named from a decoded prefix plus this class's name; when its trace
   * level is enabled, selected paths log a Throwable so the caller's stack is captured.
   */
  private val paranoidLogger: Logger =
    Logger.getInstance(decodeString(1725929760 - 7364, 1725929760 - 22167, 83818012702121L.toInt()) +
                       LuxHostService::class.java.name)

  /**
   * On a remote development host, the font layout service is wrapped before anything else. Editors
   * are then refreshed on the event thread with ModalityState.any(), so the refresh also runs
   * while a modal dialog is open.
   */
  init {
    if (AppMode.isRemoteDevHost()) {
      FontLayoutService.setInstanceInternal(LuxFontLayoutService(FontLayoutService.getInstance()))
      val editorFactory = EditorFactory.getInstance()
      application.invokeLater({ editorFactory.refreshAllEditors() }, ModalityState.any())
    }
  }

  /**
   * Set by postponeWelcomeFrameShowing and read by showWelcomeFrameIfPostponed; nothing shown here
   * clears it.
   */
  private var welcomeFramePostponed: Boolean = false
  /**
   * Source of adapter ids; register uses a post-increment, so the first id handed out is 0, then
   * 1, 2, and so on.
   */
  private var componentCounter: Int = 0
  /**
   * Maps adapter id to adapter; it is used for lookups from the client side and for the walks in
   * attachConnection and updateUIForLuxComponents.
   */
  private val adapters: HashMap<Int, LuxComponentAdapter> = HashMap()
  /**
   * Reverse map from a host window to its adapter; getAdapterByWindow and wrapWindowToLxRef read
   * it.
   */
  private val windowToAdapter: HashMap<Window, LuxComponentAdapter> = HashMap()
  val imageCache: LuxImageCache.Backend = LuxImageCache.Backend()
  /**
   * Weak set, so a window marked by doNotLuxifyWindow can still be garbage-collected once nothing
   * else holds it.
   */
  private val ignoredWindows: MutableSet<Window> = ContainerUtil.createWeakSet()

  val lifetime: Lifetime
    get() = serviceLifetime

  /**
   * Both message-bus subscriptions are tied to the service lifetime, so they end when the service
   * is disposed. Image-cache removals are moved onto the event thread in any modality before
   * handleRemovedItems sees them.
   */
  init {
    val key = 83818012702121L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1725929760 - 7367, -1725929760 - -(-26629).toChar().code, key))
    }
    ApplicationManager.getApplication().messageBus
      .subscribe(lifetime, UISettingsListener.TOPIC, UISettingsListener {
        updateUIForLuxComponents()
      })
    ApplicationManager.getApplication().messageBus
      .subscribe(lifetime, LafManagerListener.TOPIC,
                 LafManagerListener { updateUIForLuxComponents() })
    imageCache.onItemsRemoved { items ->
      lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        handleRemovedItems(items)
      }
    }
    // controlFlag stays null when ActionTimestamp reports a control flag and is set to the empty
    // string otherwise.
    if (!ActionTimestamp.hasControlFlag()) {
      controlFlag = ""
    }
  }

  /**
   * Postpones showing the welcome frame until [showWelcomeFrameIfPostponed] is called.
   */
  fun postponeWelcomeFrameShowing() {
    val key = 14010763528901L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(580246890 - (-26062).toChar().code, -580246890 - -(-14667).toChar().code, key))
    }
    welcomeFramePostponed = true
  }

  /**
   * Does nothing unless postponeWelcomeFrameShowing was called earlier. Even then, WelcomeFrame
   * only appears when no project is open.
   */
  fun showWelcomeFrameIfPostponed() {
    val key = 44665111821686L.toInt()
    if (!welcomeFramePostponed) return
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1746900960 + 7336, -1746900960 - -248, key))
    }
    WelcomeFrame.showIfNoProjectOpened()
  }

  /**
   * Only a controller connection is accepted; any other connection is logged as an error and
   * ignored. After a postponed welcome frame is shown, every adapter registered so far is passed
   * through bindIfPossible again, which covers adapters created before a controller existed.
   */
  internal fun attachConnection(connection: LuxHostConnection) {
    val key = 22659593302649L.toInt()
    if (!connection.isControllerConnection) {
      logger.error(decodeString(-654170370 - -21635, 654170370 + 2976, key))
      return
    }
    showWelcomeFrameIfPostponed()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-654170370 - -21634, -654170370 - -14057, key) + connection)
    }

    for (adapter in adapters.values) {
      bindIfPossible(adapter)
    }
  }

  /**
   * Without a controller this only traces and returns. Otherwise it iterates over a snapshot list,
   * so adapters added or removed during a UI update do not disturb the loop, and it skips adapters
   * whose lifetime has ended. It runs under the controller's client id so the update is attributed
   * to that session.
   */
  private fun updateUIForLuxComponents() {
    val key = 15290200511435L.toInt()
    val controller = LuxHostConnection.controllerInstance
    if (controller == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(116914440 + 24872, -116914440 - 20864, key))
      }
      return
    }
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(116914440 + 24871, 116914440 + 6936, key))
    }
    ClientId.withExplicitClientId(controller.session.clientId) {
      for (it in adapters.values.toList()) {
        if (it.lifetime.isAlive) {
          IJSwingUtilities.updateComponentTreeUI(it.window)
        }
      }
    }
  }

  /**
   * IDE frames and windows passed to doNotLuxifyWindow are never bound; every other adapter window
   * qualifies.
   */
  private fun shouldBindAdapter(adapter: LuxComponentAdapter): Boolean {
    val window = adapter.window
    return window !is IdeFrameImpl &&
        !ignoredWindows.contains(window)
  }

  /**
   * Only affects later binding decisions; an adapter that is already bound is left as it is.
   */
  fun doNotLuxifyWindow(window: Window) {
    val key = 79226050066287L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1083293550 + 32539, -1083293550 + -(-17110).toChar().code, key) + window)
    }
    ignoredWindows.add(window)
  }

  /**
   * @param lifetime - for what lifetime component should be luxified.
   * @param component - which component should be luxified
   * @param fosterParent - component set as foster parent of the created window; defaults to the component's current parent.
   * @param trackVisibility - if true then window content follows the showing state of the placeholder left in place of the component.
   * @param useDialogHost - if true, the component is hosted in a dialog window, otherwise in a plain window.
   */
  fun luxifyComponent(
    lifetime: Lifetime,
    component: Component,
    fosterParent: Component? = null,
    explicitOwner: Window? = null,
    trackVisibility: Boolean = false,
    useDialogHost: Boolean = true,
    layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend,
  ): LuxPanelAdapter {
    // A dead lifetime is reported as an error but does not stop the call; the method still creates
    // the window.
    val key = 103567943349289L.toInt()
    if (lifetime.isNotAlive) {
      logger.error(decodeString(-897960570 + -(-2117).toChar().code, 897960570 + (-2635).toChar().code, key))
    }
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-897960570 + -(-2116).toChar().code, -897960570 + -(-15101).toChar().code, key) + component)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    // A placeholder is substituted only when the component currently has a parent; a detached
    // component gets none, so trackVisibility has nothing to follow.
    val componentParent = component.parent
    val componentForVisibility =
      if (componentParent != null) substituteComponent(lifetime, component) else null
    MnemonicHelper.init(component)
    val componentParentWindow = componentParent?.let(SwingUtilities::windowForComponent)
    logger.assertTrue(
      componentParentWindow !is LuxWindowWithAdapter,
      decodeString(-897960570 + -(-2111).toChar().code, 898091640 - (-641).toChar().code, key))

    // Owner resolution order: the explicit owner, then the window that held the component's
    // parent, then the most recently entered modal Dialog. For example, with no explicit owner and
    // a component sitting in a dialog, that dialog becomes the owner.
    val effectiveOwner = explicitOwner
      ?: componentParentWindow
      ?: LaterInvocator.getCurrentModalEntities()
        .filterIsInstance<Dialog>()
        .lastOrNull()
    // The dialog host accepts only a Frame or Dialog as owner, so any other window type, or no
    // owner at all, falls back to the visible IDE frame. The plain-window host takes any resolved
    // owner and uses the frame only when none was found.
    val newWindow: Window = if (useDialogHost) {
      val host: Window =
        (effectiveOwner as? Frame)
          ?: (effectiveOwner as? Dialog)
          ?: fallbackParentWindow()
      LuxHostPanelDialog(lifetime, host, component, componentParent, layoutSource)
    } else {
      val effectiveParent = effectiveOwner ?: fallbackParentWindow()
      LuxHostPanelWindow(lifetime, effectiveParent, component, componentParent, layoutSource)
    }
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-897960570 + -(-2113).toChar().code, 897960570 + (-11380).toChar().code, key) + newWindow +
                   decodeString(-897960570 + -(-2112).toChar().code, 897960570 + (-5534).toChar().code, key) + explicitOwner +
                   decodeString(-897960570 + -(-2107).toChar().code, 897960570 + (-16327).toChar().code, key) + newWindow.parent)
    }
    // Both host window classes are cast to LuxWindowWithAdapter here; binding happens right away
    // if a controller is already connected.
    bindIfPossible((newWindow as LuxWindowWithAdapter).adapter)
    // The foster parent defaults to the component's original parent; it is cleared again on
    // termination, before dispose.
    UIUtil.setFosterParent(newWindow, fosterParent ?: componentParent)
    // Cleanup when the lifetime ends: detach the foster parent, then dispose the host window. A
    // component that never had a parent is removed from whatever container still holds it inside
    // the disposed window, so it is not left attached there.
    lifetime.onTerminationIfAlive {
      val terminationKey = 123966783738518L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1142668260 + 8039, -1142668260 - 16194, terminationKey) + newWindow +
                     decodeString(1142668260 + 8036, 1142668260 - 12189, terminationKey) + component)
      }
      UIUtil.setFosterParent(newWindow, null)
      newWindow.dispose()
      // make sure there is no trash left
      if (componentParent == null && SwingUtilities.isDescendingFrom(component, newWindow)) {
        component.parent.remove(component)
      }
    }
    // Visibility tracking needs the placeholder, so it applies only when trackVisibility is set
    // and the component had a parent. The host content pane then follows the placeholder's showing
    // state for as long as the lifetime lasts.
    if (trackVisibility && componentForVisibility != null) {
      componentForVisibility.showingProperty().advise(lifetime) { visible: Boolean ->
        val visibilityKey = 29757431044176L.toInt()
        if (logger.isTraceEnabled) {
          val suffix = if (!visible) decodeString(1897631460 - 15701, 1897631460 - 8068, visibilityKey) else ""
          logger.trace(decodeString(1897631460 - 15708, 1897631460 - 13892, visibilityKey) + component +
                       decodeString(1897631460 - 15707, -1897631460 - -(-29178).toChar().code, visibilityKey) + suffix +
                       decodeString(1897631460 - 15706, 1897631460 - 6199, visibilityKey))
        }
        (newWindow as RootPaneContainer).contentPane.isVisible = visible
      }
    }

    return (newWindow as LuxWindowWithAdapter).adapter
  }

  /**
   * The last-resort owner for host windows: the IDE frame that is currently visible.
   */
  private fun fallbackParentWindow(): JFrame {
    return WindowManagerEx.getInstanceEx().findVisibleFrame()
  }

  /**
   * The bracket's first block runs at once if the lifetime is alive. It marks the component and
   * the placeholder with client properties and swaps the component for the placeholder in the
   * parent. The second block runs at termination under the local client id. It always detaches the
   * component, but it puts the component back only if the placeholder is still in the original
   * parent, so a parent that has since been rearranged is not given the component back.
   */
  private fun substituteComponent(lifetime: Lifetime, component: Component): Component {
    val placeholder = generatePlaceholder(component)
    val parent = component.parent
    lifetime.bracketIfAlive({
      val key = 129520191541823L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1157741310 + 24806, 1157741310 + (-19020).toChar().code, key) + component)
      }
      (component as? JComponent)?.putClientProperty(
        decodeString(1157741310 + 24829, -1157741310 + -(-16777).toChar().code, key), true)
      placeholder.putClientProperty(decodeString(1157741310 + 24828, -1157741310 + -(-20938).toChar().code, key), true)
      parent.remove(component)
      parent.add(placeholder)
    }, {
      ClientId.withExplicitClientId(ClientId.localId) {
        val key = 78853489629031L.toInt()
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-2109964860 - -(-24355).toChar().code, 2109964860 - (-12166).toChar().code, key) + component)
        }
        component.parent?.remove(component)
        if (placeholder.parent == parent) {
          parent.remove(placeholder)
          parent.add(component)
        }
        (component as? JComponent)?.putClientProperty(
          decodeString(-2109964860 - -(-24354).toChar().code, 2109964860 - (-4440).toChar().code, key), null)
        placeholder.putClientProperty(
          decodeString(-2109964860 - -(-24354).toChar().code, 2109964860 - (-4440).toChar().code, key), null)
      }
    })

    return placeholder
  }

  /**
   * The placeholder copies the component's bounds and background, so the surrounding layout keeps
   * the same space and colour while the component is hosted elsewhere. Its centered label text
   * comes from the bundle.
   */
  private fun generatePlaceholder(component: Component): JComponent {
    val key = 36497565825969L.toInt()
    val label = JBLabel(SplitBackendBundle.message(decodeString(-1066254450 - 3382, -1066254450 - 9806, key)))
    label.horizontalAlignment = SwingConstants.CENTER
    val placeholder = JBUI.Panels.simplePanel(label)
    placeholder.bounds = component.bounds
    placeholder.background = component.background
    return placeholder
  }

  /**
   * The id and the window are both registered under the given lifetime, so each entry is tied to
   * how long that adapter lives. The returned id is the key that getAdapter accepts.
   */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val newId = componentCounter++
    adapters.addUnique(lifetime, newId, adapter)
    windowToAdapter.addUnique(lifetime, adapter.window, adapter)
    return newId
  }

  /**
   * When no controller is connected yet, the adapter is left unbound and this only traces, with an
   * extra stack trace on the paranoid logger. attachConnection retries it later.
   */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    val key = 95914638767837L.toInt()
    if (shouldBindAdapter(adapter)) {
      val controller = LuxHostConnection.controllerInstance
      if (controller == null) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-570940920 - -(-8957).toChar().code, 570940920 - (-17371).toChar().code, key) + adapter +
                       decodeString(-570940920 - -(-8958).toChar().code, 570940920 - (-29072).toChar().code, key))
        }
        if (paranoidLogger.isTraceEnabled) {
          paranoidLogger.trace(Throwable())
        }
        return
      }
      adapter.bindTo(controller)
    }
  }

  /**
   * A null window returns null without a map lookup.
   */
  fun getAdapterByWindow(window: Window?): LuxComponentAdapter? {
    return windowToAdapter[window ?: return null]
  }

  /**
   * The order of the cases matters. While the frontend has focus, every window maps to a non-Lux
   * reference. A null window maps to null. An IdeFrame is checked before Frame, so IDE frames get
   * their own reference. Any other Frame is non-Lux even if it has an adapter. Only non-frame
   * windows with an adapter get an LxLuxWindowRef carrying the adapter's luxId.
   */
  fun wrapWindowToLxRef(window: Window?): LxWindowRef? {
    val adapter = getAdapterByWindow(window)

    return when {
      WindowFocusFrontendService.getInstance().isFrontendFocused -> LxNonLuxWindowRef()
      window == null -> null
      window is IdeFrame -> LxIdeFrameRef()
      window is Frame -> LxNonLuxWindowRef()
      adapter != null -> LxLuxWindowRef(adapter.luxId)
      else -> LxNonLuxWindowRef()
    }
  }

  fun getAdapter(id: Int): LuxComponentAdapter? {
    return adapters[id]
  }

  /**
   * Returns the first frame adapter whose window is an IDE frame. Since HashMap order is
   * unspecified, the match is arbitrary when several exist.
   */
  fun getMainWindow(): LuxFrameAdapter? {
    return adapters.values.asSequence().filterIsInstance<LuxFrameAdapter>()
      .filter { it.window is IdeFrameImpl }.firstOrNull()
  }

  /**
   * Same approach for modal dialogs: the first modal dialog adapter found, in unspecified map
   * order.
   */
  fun getCurrentModalWindow(): LuxDialogAdapter? {
    return adapters.values.asSequence().filterIsInstance<LuxDialogAdapter>()
      .filter { it.isModal }.firstOrNull()
  }

  private fun handleRemovedItems(items: List<*>) {
  }

  companion object {
    @JvmStatic
    var controlFlag: String? = null

    private val stringMask = intArrayOf(40, 99, 41, 122, 26, 106, 117)
    private val messageMask = intArrayOf(92, 50, 97, 73, 18, 103, 60)

    private val stringKeyTable = intArrayOf(
      81, 30, 100, 174, 219, 65, 89, 163, 21, 70, 176, 243, 19, 190, 175, 173,
      108, 192, 9, 245, 24, 135, 152, 5, 222, 62, 37, 220, 249, 10, 3, 54,
      162, 27, 58, 43, 78, 198, 34, 146, 23, 164, 49, 199, 56, 179, 158, 96,
      31, 109, 45, 213, 90, 59, 91, 35, 207, 242, 113, 39, 126, 223, 47, 76,
      106, 123, 14, 200, 246, 202, 95, 172, 32, 79, 150, 234, 210, 80, 143, 156,
      41, 86, 2, 120, 197, 50, 235, 194, 140, 181, 105, 11, 203, 83, 147, 77,
      186, 114, 7, 38, 93, 63, 139, 215, 193, 241, 48, 12, 1, 244, 68, 134,
      110, 237, 4, 180, 125, 224, 161, 218, 129, 148, 85, 51, 15, 42, 127, 145,
      46, 167, 201, 102, 177, 66, 20, 40, 221, 0, 178, 195, 17, 142, 171, 182,
      73, 154, 128, 236, 204, 209, 71, 232, 69, 115, 151, 130, 153, 94, 159, 92,
      254, 122, 75, 160, 103, 88, 191, 183, 67, 208, 137, 138, 250, 141, 255, 116,
      117, 44, 169, 196, 225, 55, 231, 53, 230, 8, 136, 13, 98, 187, 155, 36,
      157, 111, 252, 228, 168, 133, 226, 216, 74, 227, 101, 112, 28, 118, 205, 26,
      165, 248, 233, 121, 124, 206, 238, 61, 217, 104, 251, 107, 99, 22, 132, 166,
      82, 33, 18, 188, 185, 119, 25, 212, 211, 189, 240, 16, 52, 239, 6, 184,
      144, 214, 253, 57, 247, 64, 87, 29, 131, 72, 170, 60, 229, 149, 97, 84
    )

    private val messageKeyTable = intArrayOf(
      84, 9, 33, 209, 8, 0, 117, 28, 42, 220, 225, 174, 74, 179, 131, 67,
      217, 76, 37, 17, 98, 31, 163, 101, 245, 176, 186, 153, 71, 151, 175, 57,
      53, 178, 88, 214, 241, 249, 25, 188, 38, 226, 122, 167, 227, 27, 150, 56,
      197, 24, 112, 231, 184, 91, 173, 208, 254, 201, 97, 196, 154, 221, 246, 159,
      128, 204, 2, 211, 66, 148, 140, 93, 218, 157, 134, 164, 230, 65, 58, 216,
      78, 244, 222, 106, 190, 133, 105, 87, 166, 90, 180, 155, 253, 233, 72, 147,
      118, 171, 34, 160, 47, 73, 46, 6, 168, 161, 170, 19, 119, 94, 111, 224,
      63, 152, 141, 40, 41, 108, 121, 137, 251, 146, 125, 234, 240, 144, 3, 252,
      242, 136, 104, 203, 135, 50, 129, 69, 247, 232, 99, 255, 189, 85, 207, 48,
      100, 210, 80, 68, 182, 39, 20, 12, 250, 113, 29, 145, 138, 177, 143, 142,
      130, 96, 21, 205, 191, 215, 158, 26, 1, 132, 13, 83, 16, 115, 223, 10,
      23, 11, 86, 213, 239, 70, 35, 212, 103, 52, 165, 107, 95, 5, 248, 193,
      124, 109, 172, 123, 195, 59, 110, 18, 185, 54, 77, 156, 64, 120, 22, 238,
      60, 30, 235, 82, 228, 45, 139, 75, 7, 198, 219, 81, 14, 181, 49, 36,
      51, 4, 15, 206, 79, 61, 199, 200, 202, 116, 62, 187, 55, 43, 126, 183,
      236, 44, 89, 149, 229, 237, 194, 114, 102, 169, 127, 243, 162, 192, 32, 92
    )

    /**
     * Fixed-size caches: string slots run 0 to 50 and message slots 0 to 2. Each decoded slot is
     * filled once and reused afterwards.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(51)
    private val decodedStrings: Array<String?> = arrayOfNulls<String>(51)
    private val encodedMessages: Array<String?> = arrayOfNulls<String>(3)
    private val decodedMessages: Array<String?> = arrayOfNulls<String>(3)

    /**
     * The strings table is filled in two passes; the second starts at the slot count returned by
     * the first. The messages table is filled separately from slot 0.
     */
    init {
      val count = unpackStrings("", 16, 118, stringMask, encodedStrings, 0)
      unpackStrings("", 30, 1, stringMask, encodedStrings, count)
      unpackStrings("", 20, 7, messageMask, encodedMessages, 0)
    }

    /**
     * Looks up the application-level service and throws a RuntimeException if it is missing. The
     * message includes the class name, its class loader and the current client id, to help tell
     * apart class-loader mismatches.
     */
    @JvmStatic
    fun getInstance(): LuxHostService {
      val key = 9217624872458L.toInt()
      val serviceClass = LuxHostService::class.java
      return ApplicationManager.getApplication().getService(serviceClass)
        ?: throw RuntimeException(
          decodeMessage(625072830 + 7112, 625072830 - 21527, key) + serviceClass.name +
          decodeMessage(625072830 + 7113, 625072830 - 14902, key) + serviceClass.classLoader +
          decodeMessage(625072830 + 7110, -625072830 - -6883, key) + ClientId.currentOrNull + ")")
    }

    // Splits the packed data into entries (each entry after the first is prefixed by its length char)
    // and unmasks every char; returns the next free slot of the target array.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, mask: IntArray,
                              target: Array<String?>, start: Int): Int {
      // Each char is XORed with the given key and a seven-entry mask chosen by position modulo 7,
      // so chars 0 and 7 share mask[0]. The return value is the next free slot, which lets a
      // second call append after the first.
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        // After the first entry, each entry's length is stored in the single char that precedes
        // it, and that char is skipped before the entry is read.
        length = data[position].code
        position++
      }
    }

    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // The slot is the XOR of index, key and a fixed constant, cut to the low 16 bits. For
      // example, if index xor key equals 0x09F6, then XOR with 0x9F4 gives slot 2. The result must
      // land inside the 51-entry table.
      val slot = (index xor key xor 0x9f4) and 0xffff
      decodedStrings[slot]?.let { return it }
      val decoded = decrypt(encodedStrings[slot]!!, stringKeyTable, salt xor key)
      decodedStrings[slot] = decoded
      return decoded
    }

    private fun decodeMessage(index: Int, salt: Int, key: Int): String {
      // Same scheme as decodeString, with its own constant, its own key table and the three-entry
      // message caches.
      val slot = (index xor key xor 0x608c) and 0xffff
      decodedMessages[slot]?.let { return it }
      val decoded = decrypt(encodedMessages[slot]!!, messageKeyTable, salt xor key)
      decodedMessages[slot] = decoded
      return decoded
    }

    // Even and odd positions use separate rolling keys derived from the seed and the first char.
    private fun decrypt(encoded: String, keyTable: IntArray, seed: Int): String {
      val chars = encoded.toCharArray()
      // The first encoded char's low byte selects a table value. That value is subtracted from
      // each seed byte to start the two keys, and a negative result wraps by adding 256. For
      // example, a low seed byte of 16 with a table value of 40 gives -24, which becomes 232.
      val shift = keyTable[chars[0].code and 0xff]
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and XORed with the char just
          // decoded, so each step depends on the previous output. For example, 232 (11101000)
          // rotates to 29 (00011101) before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      return String(chars).intern()
    }
  }
}
