/*
 * Backs a remote settings dialog for one client session. It publishes a RemoteSettingsSession into
 * the protocol's remoteSettingsModel under a key derived from the project, builds Swing components
 * for the configurables the client opens, and sends them across as direct-transfer components.
 * bind runs awaitEdtSetup on the EDT and then listens for dynamic plugin events. requestRefresh
 * merges repeated calls into one EDT task, which replaces the session at once or waits until the
 * current one reports it can be disposed. Components are cached per configurable identity and
 * disposed on apply or cancel, and logged or shown strings come from encoded tables that are
 * decoded lazily into caches.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.ClientId.Companion.withExplicitClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.IdentityHashMap
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * One host exists per client session and project pair; every signal subscription it makes is bound
 * to lifetime, so ending the lifetime detaches the host from the model.
 */
internal class BackendRemoteSettingsHost(
  private val lifetime: Lifetime,
  private val project: Project?,
  internal val session: ClientAppSession,
) {
  /**
   * Identifies this host's entry in model.remoteSettingsSessions; a null project gives a key with
   * a null id.
   */
  val key: RemoteSettingsSessionKey = RemoteSettingsSessionKey(project?.rdProjectId)

  /**
   * Set by the first requestRefresh and cleared when the scheduled EDT task starts, so a burst of
   * calls before that task runs produces only one refresh.
   */
  private val isRefreshRequested = AtomicBoolean(false)

  /**
   * Resolved through the session's protocol on every access rather than stored.
   */
  val model: RemoteSettingsModel get() = session.protocol.remoteSettingsModel

  /**
   * Keyed by reference identity, so two configurables that compare equal still get separate
   * components; entries stay until disposeComponents clears them.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent>()

  /**
   * Returns the cached component when there is one. With createIfNeeded false it never creates and
   * may return null. With true, the first call creates and stores a component, and later calls
   * return that same instance.
   */
  fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    val cachedComponent = initializedConfigurables[configurable]
    if (!createIfNeeded || cachedComponent != null) {
      return cachedComponent
    }

    val component = ConfigurableCardPanel.createConfigurableComponent(configurable)
    initializedConfigurables[configurable] = component
    return component
  }

  /**
   * Calls disposeUIResources on every cached configurable and then empties the cache, so the next
   * getComponent(..., true) builds a fresh component.
   */
  private fun disposeComponents() {
    for (configurable in initializedConfigurables.keys) {
      configurable.disposeUIResources()
    }
    initializedConfigurables.clear()
  }

  /**
   * The subscription is made only after awaitEdtSetup has returned on the EDT. The bus connection
   * uses a disposable nested in lifetime, so it disconnects when the lifetime ends.
   */
  fun bind(): Job = lifetime.coroutineScope.launch {
    withContext(Dispatchers.EDT) {
      awaitEdtSetup(this@BackendRemoteSettingsHost)
    }
    ApplicationManager.getApplication().messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(DynamicPluginListener.TOPIC, PluginReloadListener(this@BackendRemoteSettingsHost))
  }

  /**
   * Only the caller that flips the flag from false to true schedules work. The flag is reset
   * before the refresh runs, so a request made during a refresh schedules a new one.
   */
  fun requestRefresh() {
    if (!isRefreshRequested.compareAndSet(false, true)) return
    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Runs on the EDT and handles three cases: no session yet, a session that may be disposed, and a
   * session that is still in use.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val currentSession = model.remoteSettingsSessions[key]
    // Nothing is published for this key yet, so a new session is built and stored right away.
    if (currentSession == null) {
      LOG.trace(decryptString(-834391620 - 24947, -834391620 - 32259, 123485439132911L.toInt()))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }
    // The client reports the current session is no longer needed, so it is overwritten with a new
    // one.
    if (currentSession.canBeDisposed.value) {
      LOG.trace(decryptString(-834391620 - 24942, -834391620 - 20928, 123485439132911L.toInt()))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }

    // The session is still in use: it is marked as planned for disposal, and a listener waits for
    // canBeDisposed. When that value turns true, requestRefresh runs again and this time takes the
    // replacement branch above.
    if (!currentSession.plannedToDispose.value) {
      LOG.trace(decryptString(-834391620 - 24941, -834391620 - 14992, 123485439132911L.toInt()))
      currentSession.plannedToDispose.set(true)
      currentSession.canBeDisposed.advise(lifetime) {
        LOG.trace(decryptString(-405399510 - -(-490).toChar().code, -405268440 + -(-18537).toChar().code,
                                24108056756977L.toInt()) + it)
        if (it) {
          LOG.trace(decryptString(-405399510 - -(-489).toChar().code, 405268440 + (-5808).toChar().code,
                                  24108056756977L.toInt()))
          requestRefresh()
        }
      }
    }
    else {
      // A listener is already waiting for this session from an earlier refresh, so nothing more is
      // registered.
      LOG.trace(decryptString(-834391620 - 24944, -834391620 - 16806, 123485439132911L.toInt()))
    }
  }

  /**
   * Builds the session off the EDT on Dispatchers.Default and wires all of its signals to this
   * host before returning it.
   */
  suspend fun createNewSession(): RemoteSettingsSession = withContext(Dispatchers.Default) {
    // A session that is not the controller gets an empty session with no configurables and no
    // groups.
    if (!session.isController) return@withContext RemoteSettingsSession(emptyList(), emptyList())

    val configurablesStorage = BackendConfigurablesStorage(project)
    val remoteSessionModel = RemoteSettingsSession(configurablesStorage.configurablesInfos, configurablesStorage.groupInfos)
    // Insertion order is kept and duplicates are dropped, so apply visits each configurable once,
    // in the order the client opened them.
    val knownConfigurables = LinkedHashSet<UnnamedConfigurable>()
    val groupSettings = groupSettings(configurablesStorage)
    val mySettings = mySettings(
      remoteSessionModel,
      this@BackendRemoteSettingsHost,
      knownConfigurables,
      listOf(groupSettings)
    )
    // Never shown. It only carries the data provider below and is passed as the context source for
    // transferred components, so they can resolve Settings.KEY to mySettings.
    val dataContextPanel = JPanel()

    // Forgets the tracked configurables and releases their UI once the dialog is closed
    fun cleanupOnDialogClose() {
      knownConfigurables.clear()
      disposeComponents()
    }

    // The provider is registered only if the lifetime is still alive, and it is removed when the
    // lifetime terminates.
    lifetime.bracketIfAlive(
      {
        DataManager.registerDataProvider(dataContextPanel, DataProvider { dataId ->
          if (Settings.KEY.`is`(dataId)) mySettings else null
        })
      },
      { DataManager.removeDataProvider(dataContextPanel) }
    )

    // Changes are applied before cleanup, because cleanup calls disposeUIResources, which would
    // drop the edited UI state.
    remoteSessionModel.apply.advise(lifetime) {
      applyChangesIfNeed(knownConfigurables)
      cleanupOnDialogClose()
    }

    // Cancel skips applying and only releases the tracked configurables and their components.
    remoteSessionModel.cancel.advise(lifetime) {
      cleanupOnDialogClose()
    }

    // Lazy, so the spotlights manager is built only when the first content component is actually
    // created.
    val spotlightsManager = lazy { BackendSpotlightsManager(project, listOf(groupSettings), remoteSessionModel, lifetime, lifetime.coroutineScope) }

    // Called for each entry added to configurablesModels, with modelLifetime ending when that
    // entry is removed. An unknown id shows an error and is not added to knownConfigurables.
    remoteSessionModel.configurablesModels.view(lifetime) { modelLifetime, id, configurableModel ->
      val configurable = when (val configurable = configurablesStorage.getConfigurable(id)) {
        null -> return@view showConfigurableNotFoundError(id, configurableModel, modelLifetime)
        else -> configurable
      }

      // Only configurables recorded here are checked and applied when the client confirms the
      // dialog.
      knownConfigurables.add(configurable)
      initConfigurableModel(configurableModel, configurable, modelLifetime, spotlightsManager, dataContextPanel)
    }

    LOG.trace(SessionStrings.decrypt(-364505670 - -(-17211).toChar().code, -364505670 - -(-6136).toChar().code,
                                     10608933673115L.toInt()))
    remoteSessionModel
  }

  /**
   * Creates the Swing component eagerly, then maps each client signal to a call on the
   * configurable. Every call runs under the local client id.
   */
  private fun initConfigurableModel(configurableModel: ConfigurableModel, configurable: Configurable, configurableModelLifetime: Lifetime, spotlightsManager: Lazy<BackendSpotlightsManager>, dataContextPanel: JComponent) {
    val component = withExplicitClientId(ClientId.localId) { getComponent(configurable, true) }
    // Applies this single configurable. A ConfigurationException is logged and shown in a dialog;
    // any other exception is not caught here.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
    }

    configurableModel.reset.advise(configurableModelLifetime) {
      withExplicitClientId(ClientId.localId) {
        configurable.reset()
      }
    }

    // Answers the client's request by writing the current isModified value into the model
    // property.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      configurableModel.isModified.set(withExplicitClientId(ClientId.localId) { configurable.isModified })
    }

    // Runs only while the client provides a non-null content component; lt ends when that
    // component is replaced or cleared.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { lt, contentComponentModel ->
      createComponent(
        contentComponentModel, configurable, component, lt, spotlightsManager.value, dataContextPanel,
      )
    }

    // The top component is wired only for configurables that expose a TopComponentProvider.
    val topComponentProvider = configurable.asTopComponentProvider()
    if (topComponentProvider != null) {
      configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { lt, topComponentModel ->
        createComponent(topComponentModel, topComponentProvider, lt)
      }
    }
  }

  /**
   * Logs the missing id as an error and puts a label with the same message into any content
   * component the client later sets. The safe call skips null values.
   */
  private fun showConfigurableNotFoundError(configurableId: String, configurableModel: ConfigurableModel, lifetime: Lifetime) {
    val msg = SplitBackendBundle.message(
      decryptString(-1059569880 + -(-12841).toChar().code, -1059569880 + -(-4151).toChar().code, 62711877117436L.toInt()),
      configurableId)
    LOG.error(msg)
    configurableModel.contentComponent.advise(lifetime) {
      it?.content?.set(BeControlConfigurableComponentContent(label(msg)))
    }
  }

  /**
   * A null component gives the client an empty content. Otherwise the spotlight painter is
   * installed, the component is wrapped for transfer, and its dialog, if any, is marked.
   */
  private fun createComponent(contentComponentModel: ConfigurableComponent, configurable: Configurable, configurableComponent: JComponent?, lifetime: Lifetime, spotlightsManager: BackendSpotlightsManager, dataContextPanel: JComponent) {
    if (configurableComponent == null) {
      contentComponentModel.content.set(EmptyConfigurableComponentContent())
      return
    }

    spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)
    val be = createDirectTransferComponent(lifetime, session, configurableComponent, panelToPullContextFrom = dataContextPanel)
    // This is null when the component has no window ancestor or when that ancestor is not a
    // JDialog; in either case no marker is set.
    val dialog = SwingUtilities.getWindowAncestor(configurableComponent) as? JDialog
    dialog?.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)

    contentComponentModel.content.set(BeControlConfigurableComponentContent(be))
  }

  /**
   * The controller model is published before getCenterComponent runs, so add and remove calls made
   * from inside that call already reach a published controller.
   */
  private fun createComponent(contentComponentModel: TopComponentModel, topComponentProvider: Configurable.TopComponentProvider, lifetime: Lifetime) {
    val componentController = TopComponentControllerModel().also { componentControllerModel ->
      contentComponentModel.topComponentControllerModel.set(componentControllerModel)
    }
    val topComponent = topComponentProvider.getCenterComponent(object : Configurable.TopComponentController {
      override fun removeBottomComponent(bottomComponent: JComponent) {
        // The component is passed on exactly as the provider gave it, without the direct-transfer
        // wrapping that addBottomComponent applies.
        componentController.removeBottomComponent.fire(bottomComponent)
      }

      override fun addBottomComponent(component: JComponent) {
        // Each bottom component gets its own transfer wrapper tied to the top component's
        // lifetime.
        val remoteComponent = createDirectTransferComponent(lifetime, session, component)
        componentController.addBottomComponent.fire(remoteComponent)
      }
    })
    val beControl = createDirectTransferComponent(lifetime, session, topComponent)
    contentComponentModel.topComponent.set(beControl)
  }

  /**
   * Works in two timed phases: it filters the candidates by isModified, then applies the ones that
   * changed. It then logs a timing summary, as a warning when a phase is slow. For example, if the
   * isModified checks take 150 ms, then changed=150 > 100 and a warning is logged; with 40 ms and
   * 900 ms, only a trace is logged.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val start = System.currentTimeMillis()
    var modifiedCheckErrors = 0
    var errors = 0

    // A configurable whose isModified check throws is logged, counted and treated as unmodified,
    // so one failing check does not stop the rest.
    val changedConfigurables = probablyChangedConfigurables.filter {
      try {
        withExplicitClientId(ClientId.localId) { it.isModified }
      }
      catch (e: Throwable) {
        modifiedCheckErrors++
        LOG.error(e)
        false
      }
    }

    val changed = System.currentTimeMillis() - start

    // A ConfigurationException is shown to the user and is not counted in errors; any other
    // Throwable is counted and logged, and the loop moves on to the next configurable.
    for (configurable in changedConfigurables) {
      try {
        withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
      catch (e: Throwable) {
        errors++
        LOG.error(e)
      }
    }
    val nowTime = System.currentTimeMillis()
    // The time spent applying is the total elapsed time minus the filter phase.
    val applied = nowTime - start - changed
    val seed = 121668676904381L.toInt()
    // The summary is built from decoded text pieces placed around the measured times and counts.
    val msg = decryptString(-843304380 + -(-32462).toChar().code, 843304380 + (-28300).toChar().code, seed) + changed +
              decryptString(-843304380 + -(-32463).toChar().code, 843304380 + (-22436).toChar().code, seed) + applied +
              decryptString(-843304380 + -(-32464).toChar().code, -843304380 - 13201, seed) + probablyChangedConfigurables.size +
              decryptString(-843304380 + -(-32465).toChar().code, 843304380 + 16113, seed) + changedConfigurables.size +
              decryptString(-843304380 + -(-32466).toChar().code, 843304380 + 30062, seed) + errors +
              decryptString(-843304380 + -(-32467).toChar().code, -843304380 - 23384, seed) + errors
    // The thresholds are 100 ms for the isModified phase and 1000 ms for the apply phase.
    if (changed > 100 || applied > 1000) {
      LOG.warn(decryptString(-843304380 + -(-32452).toChar().code, 843304380 + 19707, seed) + msg)
    }
    else {
      LOG.trace(msg)
    }
  }

  /**
   * Builds an HTML message: a heading line, which names the configurable when it is a
   * Configurable, then the exception's own HTML text. The project for the dialog comes from
   * SettingsTreeView.prepareProject, or else from the first project session, and may end up null.
   */
  private fun showOnApplyExceptionMessage(e: ConfigurationException, configurable: UnnamedConfigurable) {
    val message = HtmlBuilder()
    val project: Project?
    if (configurable is Configurable) {
      message.append(SplitBackendBundle.message(
        decryptString(1101381210 - 28957, -1101381210 - -(-32603).toChar().code, 25949091043721L.toInt()),
        configurable.displayName)).br()
      project = SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      message.append(SplitBackendBundle.message(
        decryptString(1101381210 - 28955, -1101381210 - -26971, 25949091043721L.toInt()))).br()
      project = null
    }
    message.append(e.messageHtml)

    Messages.showMessageDialog(project ?: this.session.projectSessions.firstOrNull()?.project,
                               message.wrapWith(HtmlChunk.html()).toString(), e.title, Messages.getErrorIcon())
  }

  /** Encoded strings used while creating a session; decoded on first use. */
  private object SessionStrings {
    /**
     * Holds 2 entries after init; decryptedStrings is a cache of the same size that decrypt fills
     * one slot at a time.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The first chunk has a fixed length of 29. After each chunk, the next char gives the length
     * of the following chunk, and position is advanced past that char. For example, the first
     * chunk spans 0 until 29, blob[29] gives length L, and the next chunk spans 30 until 30+L.
     */
    init {
      val strings = arrayOfNulls<String>(2)
      var count = 0
      val blob = ""
      var chunkLength = 29
      var position = -1
      while (true) {
        position++
        strings[count++] = unscramble(blob.substring(position, position + chunkLength))
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        break
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(2)
    }

    /**
     * XORs each char with 37 xor a mask, cycling through seven masks by index. The do-while reads
     * index 0 before testing the size, so the chunk must not be empty.
     */
    private fun unscramble(chunk: String): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        val mask = when (i % 7) { 0 -> 78; 1 -> 101; 2 -> 120; 3 -> 54; 4 -> 61; 5 -> 67; else -> 10 }
        chars[i] = (chars[i].code xor (37 xor mask)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    /**
     * Derives a slot from the low 16 bits of index xor seed xor a constant, so callers must pass
     * values that land within the table. A decoded string is cached in its slot, so each slot is
     * decoded at most once.
     */
    fun decrypt(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0xffffcae4.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting offset is picked from a fixed 256-entry lookup table, using the low byte of
        // the first encoded char.
        val offset = when (chars[0].code and 0xff) {
          0 -> 114; 1 -> 230; 2 -> 81; 3 -> 210; 4 -> 57; 5 -> 148; 6 -> 90; 7 -> 130
          8 -> 255; 9 -> 208; 10 -> 137; 11 -> 173; 12 -> 192; 13 -> 2; 14 -> 15; 15 -> 180
          16 -> 143; 17 -> 9; 18 -> 172; 19 -> 54; 20 -> 58; 21 -> 131; 22 -> 11; 23 -> 122
          24 -> 82; 25 -> 51; 26 -> 97; 27 -> 95; 28 -> 178; 29 -> 179; 30 -> 175; 31 -> 93
          32 -> 163; 33 -> 105; 34 -> 195; 35 -> 108; 36 -> 6; 37 -> 3; 38 -> 0; 39 -> 249
          40 -> 233; 41 -> 125; 42 -> 116; 43 -> 184; 44 -> 100; 45 -> 5; 46 -> 99; 47 -> 224
          48 -> 48; 49 -> 247; 50 -> 161; 51 -> 207; 52 -> 28; 53 -> 204; 54 -> 75; 55 -> 19
          56 -> 123; 57 -> 147; 58 -> 152; 59 -> 32; 60 -> 140; 61 -> 16; 62 -> 150; 63 -> 226
          64 -> 169; 65 -> 20; 66 -> 170; 67 -> 69; 68 -> 128; 69 -> 115; 70 -> 236; 71 -> 219
          72 -> 135; 73 -> 79; 74 -> 198; 75 -> 164; 76 -> 211; 77 -> 193; 78 -> 134; 79 -> 109
          80 -> 202; 81 -> 92; 82 -> 142; 83 -> 85; 84 -> 98; 85 -> 234; 86 -> 227; 87 -> 151
          88 -> 215; 89 -> 188; 90 -> 248; 91 -> 228; 92 -> 183; 93 -> 29; 94 -> 21; 95 -> 229
          96 -> 84; 97 -> 1; 98 -> 31; 99 -> 231; 100 -> 133; 101 -> 37; 102 -> 225; 103 -> 250
          104 -> 127; 105 -> 252; 106 -> 80; 107 -> 254; 108 -> 237; 109 -> 63; 110 -> 185; 111 -> 26
          112 -> 88; 113 -> 87; 114 -> 146; 115 -> 53; 116 -> 86; 117 -> 213; 118 -> 4; 119 -> 72
          120 -> 221; 121 -> 138; 122 -> 241; 123 -> 24; 124 -> 139; 125 -> 112; 126 -> 191; 127 -> 59
          128 -> 34; 129 -> 101; 130 -> 35; 131 -> 96; 132 -> 23; 133 -> 217; 134 -> 235; 135 -> 67
          136 -> 132; 137 -> 203; 138 -> 46; 139 -> 199; 140 -> 232; 141 -> 187; 142 -> 111; 143 -> 243
          144 -> 8; 145 -> 158; 146 -> 209; 147 -> 76; 148 -> 42; 149 -> 71; 150 -> 182; 151 -> 205
          152 -> 197; 153 -> 68; 154 -> 103; 155 -> 166; 156 -> 64; 157 -> 171; 158 -> 40; 159 -> 149
          160 -> 129; 161 -> 238; 162 -> 60; 163 -> 216; 164 -> 165; 165 -> 245; 166 -> 126; 167 -> 156
          168 -> 242; 169 -> 50; 170 -> 155; 171 -> 41; 172 -> 154; 173 -> 181; 174 -> 43; 175 -> 196
          176 -> 44; 177 -> 174; 178 -> 38; 179 -> 176; 180 -> 212; 181 -> 56; 182 -> 153; 183 -> 222
          184 -> 251; 185 -> 18; 186 -> 13; 187 -> 102; 188 -> 36; 189 -> 159; 190 -> 168; 191 -> 144
          192 -> 141; 193 -> 110; 194 -> 223; 195 -> 73; 196 -> 83; 197 -> 177; 198 -> 160; 199 -> 62
          200 -> 189; 201 -> 121; 202 -> 107; 203 -> 201; 204 -> 244; 205 -> 119; 206 -> 27; 207 -> 25
          208 -> 200; 209 -> 47; 210 -> 136; 211 -> 22; 212 -> 253; 213 -> 52; 214 -> 65; 215 -> 74
          216 -> 246; 217 -> 162; 218 -> 214; 219 -> 45; 220 -> 61; 221 -> 157; 222 -> 33; 223 -> 89
          224 -> 17; 225 -> 94; 226 -> 220; 227 -> 66; 228 -> 120; 229 -> 194; 230 -> 218; 231 -> 117
          232 -> 55; 233 -> 240; 234 -> 49; 235 -> 10; 236 -> 91; 237 -> 239; 238 -> 14; 239 -> 12
          240 -> 190; 241 -> 186; 242 -> 30; 243 -> 124; 244 -> 113; 245 -> 118; 246 -> 106; 247 -> 78
          248 -> 70; 249 -> 7; 250 -> 145; 251 -> 167; 252 -> 77; 253 -> 206; 254 -> 39; else -> 104
        }
        val mixed = key xor seed
        // The even and odd running keys start from the low and high bytes of key xor seed, minus
        // the offset, wrapped into 0..255. For example, a low byte of 10 with offset 30 gives -20,
        // which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char is decoded, its key is rotated
        // right by 3 within 8 bits and XORed with that decoded char; for example, a key of 1
        // rotates to 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  companion object {
    // Strings are stored encoded and decoded on first use
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings with 30 slots, filled on first use by decryptString.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Two blobs are decoded one after the other into the same array, continuing the count. The
     * first starts with chunk length 8 and seed 52, the second with 11 and 23, and both use the
     * same length-char chaining as SessionStrings.
     */
    init {
      val strings = arrayOfNulls<String>(30)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var seed = 52
      var position = -1
      var secondBlob = false
      while (true) {
        position++
        strings[count++] = unscramble(blob.substring(position, position + chunkLength), seed)
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        // The first blob is done, so the loop switches to the second blob with its own starting
        // length and seed; after the second blob it stops.
        if (secondBlob) {
          break
        }
        secondBlob = true
        blob = ""
        chunkLength = 11
        seed = 23
        position = -1
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(30)
    }

    /**
     * Marks, with the value true, the root pane of a dialog that hosts a transferred settings
     * component. It is declared after the init block so the string tables are filled before
     * decryptString runs here.
     */
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create(
      decryptString(-1833013950 - -(-17732).toChar().code, 1832882880 + (-4116).toChar().code, 93567695516480L.toInt()))
    private val LOG = Logger.getInstance(BackendRemoteSettingsHost::class.java)

    /**
     * Same scheme as SessionStrings.unscramble, except the XOR base is passed in as seed, so each
     * blob can use its own value.
     */
    private fun unscramble(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        val mask = when (i % 7) { 0 -> 39; 1 -> 98; 2 -> 116; 3 -> 8; 4 -> 48; 5 -> 106; else -> 51 }
        chars[i] = (chars[i].code xor (seed xor mask)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    /**
     * Same decoding as SessionStrings.decrypt, with its own slot constant and offset table, and
     * used for this class's log, message and key strings. The computed slot must fall within
     * 0..29.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0xffffd4a5.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = when (chars[0].code and 0xff) {
          0 -> 47; 1 -> 163; 2 -> 96; 3 -> 170; 4 -> 20; 5 -> 180; 6 -> 98; 7 -> 130
          8 -> 197; 9 -> 192; 10 -> 69; 11 -> 10; 12 -> 16; 13 -> 125; 14 -> 135; 15 -> 0
          16 -> 246; 17 -> 114; 18 -> 149; 19 -> 253; 20 -> 48; 21 -> 220; 22 -> 67; 23 -> 157
          24 -> 218; 25 -> 138; 26 -> 6; 27 -> 36; 28 -> 188; 29 -> 144; 30 -> 88; 31 -> 119
          32 -> 167; 33 -> 203; 34 -> 97; 35 -> 76; 36 -> 128; 37 -> 240; 38 -> 66; 39 -> 184
          40 -> 53; 41 -> 194; 42 -> 14; 43 -> 33; 44 -> 230; 45 -> 254; 46 -> 226; 47 -> 49
          48 -> 209; 49 -> 102; 50 -> 84; 51 -> 185; 52 -> 228; 53 -> 129; 54 -> 244; 55 -> 204
          56 -> 38; 57 -> 58; 58 -> 99; 59 -> 134; 60 -> 191; 61 -> 219; 62 -> 133; 63 -> 51
          64 -> 171; 65 -> 117; 66 -> 79; 67 -> 151; 68 -> 181; 69 -> 78; 70 -> 109; 71 -> 168
          72 -> 173; 73 -> 75; 74 -> 165; 75 -> 216; 76 -> 169; 77 -> 214; 78 -> 141; 79 -> 11
          80 -> 89; 81 -> 103; 82 -> 42; 83 -> 161; 84 -> 106; 85 -> 201; 86 -> 27; 87 -> 154
          88 -> 200; 89 -> 217; 90 -> 71; 91 -> 22; 92 -> 148; 93 -> 212; 94 -> 178; 95 -> 77
          96 -> 123; 97 -> 108; 98 -> 13; 99 -> 211; 100 -> 34; 101 -> 160; 102 -> 87; 103 -> 241
          104 -> 57; 105 -> 41; 106 -> 132; 107 -> 224; 108 -> 234; 109 -> 50; 110 -> 17; 111 -> 255
          112 -> 15; 113 -> 207; 114 -> 12; 115 -> 239; 116 -> 179; 117 -> 131; 118 -> 155; 119 -> 236
          120 -> 139; 121 -> 137; 122 -> 104; 123 -> 105; 124 -> 40; 125 -> 186; 126 -> 4; 127 -> 23
          128 -> 126; 129 -> 152; 130 -> 19; 131 -> 248; 132 -> 116; 133 -> 233; 134 -> 94; 135 -> 7
          136 -> 182; 137 -> 25; 138 -> 162; 139 -> 189; 140 -> 70; 141 -> 1; 142 -> 247; 143 -> 143
          144 -> 65; 145 -> 166; 146 -> 121; 147 -> 251; 148 -> 60; 149 -> 176; 150 -> 101; 151 -> 39
          152 -> 238; 153 -> 31; 154 -> 235; 155 -> 150; 156 -> 124; 157 -> 8; 158 -> 90; 159 -> 221
          160 -> 208; 161 -> 195; 162 -> 52; 163 -> 249; 164 -> 18; 165 -> 44; 166 -> 229; 167 -> 73
          168 -> 35; 169 -> 30; 170 -> 83; 171 -> 223; 172 -> 140; 173 -> 55; 174 -> 205; 175 -> 172
          176 -> 198; 177 -> 115; 178 -> 56; 179 -> 187; 180 -> 113; 181 -> 2; 182 -> 250; 183 -> 93
          184 -> 24; 185 -> 29; 186 -> 222; 187 -> 213; 188 -> 3; 189 -> 91; 190 -> 146; 191 -> 54
          192 -> 59; 193 -> 9; 194 -> 21; 195 -> 127; 196 -> 153; 197 -> 68; 198 -> 118; 199 -> 43
          200 -> 175; 201 -> 5; 202 -> 63; 203 -> 202; 204 -> 112; 205 -> 232; 206 -> 156; 207 -> 227
          208 -> 72; 209 -> 110; 210 -> 45; 211 -> 210; 212 -> 237; 213 -> 243; 214 -> 62; 215 -> 177
          216 -> 174; 217 -> 92; 218 -> 26; 219 -> 86; 220 -> 61; 221 -> 46; 222 -> 199; 223 -> 147
          224 -> 242; 225 -> 183; 226 -> 80; 227 -> 142; 228 -> 145; 229 -> 111; 230 -> 245; 231 -> 32
          232 -> 100; 233 -> 120; 234 -> 225; 235 -> 28; 236 -> 74; 237 -> 158; 238 -> 64; 239 -> 196
          240 -> 136; 241 -> 252; 242 -> 215; 243 -> 95; 244 -> 164; 245 -> 206; 246 -> 122; 247 -> 231
          248 -> 107; 249 -> 85; 250 -> 190; 251 -> 82; 252 -> 81; 253 -> 37; 254 -> 193; else -> 159
        }
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the stored string without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
