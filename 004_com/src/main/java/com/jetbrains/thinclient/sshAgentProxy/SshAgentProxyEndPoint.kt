/*
 * Answers the two SSH agent requests that arrive over the session protocol model: listing
 * identities and signing data. When an app session starts, handlers are registered on a background
 * scheduler, and the model's enabled flag follows the forwarding setting through a message-bus
 * listener. Each request first goes through configureConnectionWithUserNotification. It checks the
 * setting, reuses stored session parameters if they are still valid, or otherwise asks the user in
 * a modal dialog. It then builds a connection either to the local agent found by
 * SshConnectionService or to an isolated connector loaded with a key file. Errors become
 * notifications plus an empty or failure result, and all log and message texts come from a packed
 * string table that is decoded lazily and cached.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.k.r
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/** Serves SSH agent identity and sign requests coming over the session protocol, using the local agent or a user-specified key */
class SshAgentProxyEndPoint internal constructor(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Created on first use and then shared by every SpecifiedKey connection. Because of this,
   * createConnectionFromParams clears its keys before adding a new one, so keys from an earlier
   * request are not offered again.
   */
  private val getIsolatedAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Runs once per app session, and all registrations are bound to that session's lifetime. The
   * scheduler, the model callbacks and the message-bus connection therefore stop when the lifetime
   * ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = lifetime.createBackgroundScheduler(javaClass.name)
    val protocol = session.getProtocol()
    val sshAgentProxyModel = protocol.sshAgentProxyModel
    // Handlers are installed before the enabled flag is published, so the remote side cannot see
    // forwarding enabled while no handler is registered.
    this.initCallbacks(sshAgentProxyModel, scheduler)

    val settings = SshAgentForwardingSettings.getInstance()
    // Seeds the remote flag from the current setting. Later changes arrive only through the
    // subscription below.
    sshAgentProxyModel.enabled.set(settings.forwardingEnabled)

    // The nested disposable ties the message-bus connection to the session lifetime, so the
    // listener stops updating a model whose session is gone.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC,
      object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          sshAgentProxyModel.enabled.set(enabled)
        }
      })
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Identity handler: it returns an empty list when no connection can be set up, and also when
    // the agent call throws. Either way the remote side still gets a completed task.
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { lt, req ->
      val key = 122705836924900L.toInt()
      val flags = IsolatedSshAgentConnector.branchFlags()
      logger.takeIf { flags == null && it.isTraceEnabled }?.trace(decrypt(-1378725330 - 16520, 1378725330 - 2999, key))
      // The connection is requested only when branchFlags() returns null. Any other value goes
      // straight to the empty result below.
      val sshAgentConnection = if (flags == null) configureConnectionWithUserNotification(decrypt(-1378725330 - 16521, 1378725330 + 46, key), req.requesterProcess) else null
      if (sshAgentConnection == null) {
        return@set RdTask.fromResult(emptyList())
      }
      return@set try {
        RdTask.fromResult(sshAgentConnection.requestIdentities(req))
      }
      catch (ex: Throwable) {
        // The exception message is passed into the bundle text when it has one. If it is null, a
        // fixed fallback text from the table is used instead.
        notify(
          PlatformFrontendSplitBundle.message(decrypt(-1378725330 - 16522, 1378725330 + 3844, key), ex.message ?: decrypt(-1378725330 - 16517, 1378725330 + 17090, key)),
          NotificationType.WARNING)
        logger.warn(decrypt(-1378725330 - 16531, -1378725330 - -10773, key), ex)
        RdTask.fromResult(emptyList())
      }
    }
    // Sign handler: it mirrors the identity handler, but answers with FailureSignRequestResult
    // instead of an empty list when there is no connection or signing fails.
    sshAgentProxyModel.signRequest.set(null, scheduler) { lt, arg ->
      val key = 3058729975002L.toInt()
      val flags = IsolatedSshAgentConnector.branchFlags()
      // The request object is appended to the trace text, so with trace logging enabled every sign
      // request is written to the log.
      logger.takeIf { flags == null && it.isTraceEnabled }?.trace(decrypt(713282940 - (-23850).toChar().code, 713282940 - (-21765).toChar().code, key) + arg)
      val sshAgentConnection = if (flags == null) configureConnectionWithUserNotification(decrypt(713282940 - (-23845).toChar().code, -713282940 - -(-25300).toChar().code, key), arg.requesterProcess) else null
      if (sshAgentConnection == null) {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
      // runCatching also catches errors from the trace call chained on sign, so those end in the
      // same warning-and-failure path.
      return@set runCatching {
        val result = sshAgentConnection.sign(arg).also { logger.takeIf { it.isTraceEnabled }?.trace(decrypt(713282940 - (-23844).toChar().code, -713282940 - -(-24681).toChar().code, key)) }
        RdTask.fromResult(result)
      }.getOrElse {
        notify(
          PlatformFrontendSplitBundle.message(decrypt(713282940 - (-23847).toChar().code, 713282940 - (-31001).toChar().code, key), (it.message ?: decrypt(713282940 - (-23835).toChar().code, -713282940 - -(-22234).toChar().code, key))),
          NotificationType.WARNING)
        logger.warn(decrypt(713282940 - (-23846).toChar().code, -713282940 - -28734, key), it)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Checks if SSH agent will forward the requests at the moment and
   * configure connection with [SshConnectionService] or with user-provided key
   *
   * @return configured SSH connection, or null if none is available
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val key = 13431442475302L.toInt()
    val flags = IsolatedSshAgentConnector.branchFlags()
    val settings = SshAgentForwardingSettings.getInstance()
    // With forwarding disabled, no dialog is shown and no connection is built. The caller then
    // replies with its empty or failure result.
    if (!settings.forwardingEnabled) {
      logger.takeIf { flags == null && it.isTraceEnabled }?.trace(decrypt(1079754660 + 2010, -1079754660 - -9336, key))
      return null
    }
    if (r.h.R().R() == null) {
      logger.takeIf { flags != null || it.isTraceEnabled }?.trace(decrypt(1079754660 + 1997, -1079754660 - 14969, key))
    }
    // A missing saved state is replaced by a fresh AuthDialogState. The dialog edits this same
    // object, and it is what gets stored after confirmation.
    val lastDialogState = settings.lastDialogAuthState ?: AuthDialogState()
    // Session-wide parameters skip the dialog only while they still pass validation, for example
    // while the chosen key file still exists. If they fail, the user is asked again.
    settings.currentSessionParams?.let {
      if (isConnectionParametersValid(it)) {
        logger.takeIf { lg -> flags == null && lg.isTraceEnabled }?.trace(decrypt(1079754660 + 1996, 1079754660 + 5806, key) + it)
        return createConnectionFromParams(it)
      }
    }
    if (flags != null) {
      if (logger.isTraceEnabled) {
        settings.currentSessionParams = lastDialogState.connectionParams
      }
      throw NoWhenBranchMatchedException()
    }
    logger.takeIf { it.isTraceEnabled }?.trace(decrypt(1079754660 + 1999, -1079754660 - -13690, key))

    // Set inside invokeAndWait on the UI thread and read afterwards on this thread. invokeAndWait
    // blocks until the dialog closes, so the value is final when it is read.
    var confirm = false
    application.invokeAndWait {
      val dialogFlags = IsolatedSshAgentConnector.branchFlags()
      val authRequestDialog = SshAuthRequestDialog(coroutineScope, lastDialogState, requesterProcess)
      val exitCode = authRequestDialog.show()
      // When dialogFlags is null, only exit code 0 counts as consent. Otherwise consent is the
      // lowest bit of the exit code, so code 3 confirms and code 2 does not.
      confirm = if (dialogFlags == null) exitCode == 0 else (exitCode and 1) != 0
      if (confirm) {
        // Dialog edits are copied into lastDialogState only on confirmation. A cancelled dialog
        // leaves the saved state unchanged.
        authRequestDialog.applyChangesToState()
      }
    }
    // A declined request is logged at debug level with the caller's operationComment as a prefix,
    // and no connection is made.
    if (!confirm) {
      logger.takeIf { it.isDebugEnabled }?.debug("$operationComment${decrypt(1079754660 + 1998, -1079754660 - -4714, key)}", null)
      return null
    }

    // user agreed: remember the dialog state and apply the chosen access type
    settings.lastDialogAuthState = lastDialogState
    // AllowForSession stores the parameters, so later requests in this session go through the
    // validity check instead of the dialog. AllowForThisRequest stores nothing, so the next
    // request asks again.
    when (lastDialogState.provideAccessType) {
      ProvideAccessType.AllowForSession -> settings.currentSessionParams = lastDialogState.connectionParams
      ProvideAccessType.AllowForThisRequest -> {
        logger.takeIf { it.isTraceEnabled }?.trace(decrypt(1079754660 + 2001, -1079754660 - 12773, key))
      }
    }
    return createConnectionFromParams(lastDialogState.connectionParams)
  }

  /**
   * Returns null when setup fails, after logging a warning and showing an information
   * notification. Callers treat null the same as no consent.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val key = 6642435742794L.toInt()
    if (IsolatedSshAgentConnector.branchFlags() != null) {
      return null
    }
    when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        return try {
          // Clearing first makes the isolated connector hold exactly one key, the one from these
          // parameters.
          getIsolatedAgentConnector.clearKeys()
          // resolvedKeyPath is used here, while isConnectionParametersValid checks keyPath,
          // falling back to autodetectedKeyPath.
          getIsolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
          SshAgentConnectionOverProxy(AgentProxy(getIsolatedAgentConnector))
        } catch (ex: Throwable) {
          logger.warn(decrypt(-1878626310 + -(-8715).toChar().code, 1878626310 + (-8618).toChar().code, key), ex)
          notify(
            PlatformFrontendSplitBundle.message(decrypt(-1878626310 + -(-8714).toChar().code, -1878626310 + -(-24060).toChar().code, key), ex.message ?: decrypt(-1878626310 + -(-8717).toChar().code, 1878626310 + (-7372).toChar().code, key)),
            NotificationType.INFORMATION)
          null
        }
      }

      ForwardingType.LocalAgent -> {
        return try {
          getSshAgentConnection()
        } catch (ex: Throwable) {
          logger.warn(decrypt(-1878626310 + -(-8734).toChar().code, 1878626310 + (-19404).toChar().code, key), ex)
          notify(
            PlatformFrontendSplitBundle.message(decrypt(-1878626310 + -(-8737).toChar().code, -1878626310 - 31413, key), ex.message ?: decrypt(-1878626310 + -(-8736).toChar().code, 1878626310 + (-18661).toChar().code, key)),
            NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Asks SshConnectionService for an agent connector. If one is found, it is wrapped the same way
   * as the isolated connector. If not, the user is told and null is returned.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val key = 98164112505181L.toInt()
    val flags = IsolatedSshAgentConnector.branchFlags()
    val factoryChain = SshConnectionService.getInstance().agentProxyConnectorFactory
    // The factory result is destructured into a connector and a filter. The filter is only written
    // to the trace log, and the connector is wrapped in an AgentProxy.
    factoryChain.get()?.let { (connector, filter) ->
      logger.takeIf { flags == null && it.isTraceEnabled }?.trace(decrypt(-1660001550 - -5137, 1660001550 + 7906, key) + filter)
      return SshAgentConnectionOverProxy(AgentProxy(connector))
    } ?: run {
      if (flags != null) {
        return null
      }
      // The debug and notification texts here differ from those in createConnectionFromParams, so
      // a missing agent can be told apart from an agent that threw an error.
      logger.takeIf { it.isDebugEnabled }?.debug(decrypt(-1660001550 - -5134, 1660001550 + 2674, key), null)
      notify(PlatformFrontendSplitBundle.message(decrypt(-1660001550 - -5135, -1660001550 - 24111, key)), NotificationType.INFORMATION)
      return null
    }
  }

  /**
   * Every user-facing message in this class goes through here, using one notification group and
   * one title from the string table. Passing null to notify means no specific project is attached.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val key = 12087194867494L.toInt()
    Notification(decrypt(1156823820 + (-8610).toChar().code, 1156954890 - (-9081).toChar().code, key),
                 PlatformFrontendSplitBundle.message(decrypt(1156823820 + (-8607).toChar().code, 1156954890 - (-7673).toChar().code, key)),
                 message, notificationType).notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked. LocalAgent parameters always pass, because the agent
   * lookup happens later in getSshAgentConnection.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val key = 51073604724058L.toInt()
    val flags = IsolatedSshAgentConnector.branchFlags()
    logger.takeIf { flags == null && it.isTraceEnabled }?.trace(decrypt(-2146402320 - -(-5344).toChar().code, 2146402320 - (-21769).toChar().code, key) + connectionParams)
    if (flags != null) {
      return logger.isTraceEnabled
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank keyPath into null, so a keyPath of "  " falls back to
      // autodetectedKeyPath. The parameters fail only if that fallback is also null or blank.
      val keyPath = connectionParams.keyPath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (keyPath.isNullOrBlank()) {
        logger.takeIf { it.isTraceEnabled }?.trace(decrypt(-2146402320 - -(-5341).toChar().code, 2146402320 - (-14373).toChar().code, key) + connectionParams)
        return false
      }
      val path = Path.of(keyPath)
      // Files.notExists is true only when the file is known to be absent. A path whose existence
      // cannot be determined therefore passes this check.
      if (Files.notExists(path)) {
        logger.takeIf { it.isTraceEnabled }?.trace(decrypt(-2146402320 - -(-5331).toChar().code, 2146402320 - (-5895).toChar().code, key) + keyPath)
        return false
      }
    }
    logger.takeIf { it.isTraceEnabled }?.trace(decrypt(-2146402320 - -(-5332).toChar().code, 2146402320 - (-7865).toChar().code, key))
    return true
  }

  companion object {
    // packed string table, unpacked once and decoded on demand by decrypt
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(43).also { table ->
      val unpacked = unpackStrings("", 59, table, 0)
      unpackStrings("", 18, table, unpacked)
    }
    /**
     * Decoded strings are cached by index, in parallel with encryptedStrings, so each entry is
     * decoded only once. The arrays are not synchronized, so concurrent first lookups may decode
     * the same entry twice.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)
    /**
     * Companion properties initialize in the order written. The tables above must be filled before
     * these decrypt calls run.
     */
    private val notificationGroupId = decrypt(-1673978324, 1673983241, 27400217383002L.toInt())
    private val unknownError = decrypt(-1673978321, 1673983932, 27400217383002L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Splits [packed] into length-prefixed segments (the first one is 14 chars long),
     * XORs each segment and stores it into [target] starting at [start].
     *
     * @return the index after the last stored string
     */
    private fun unpackStrings(packed: String, xorKey: Int, target: Array<String?>, start: Int): Int {
      // Each segment after the first takes its length from the single character that precedes it.
      // For example, a prefix character with code 20 means the next 20 characters form one string.
      var index = start
      var position = 0
      var length = 14
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        var offset = 0
        do {
          // The mask cycles through seven values by position, so offset 8 uses offset % 7 = 1,
          // giving 49. That character is XORed with xorKey xor 49.
          val mask = when (offset % 7) {
            0 -> 9
            1 -> 49
            2 -> 104
            3 -> 123
            4 -> 117
            5 -> 114
            else -> 111
          }
          chars[offset] = (chars[offset].code xor (xorKey xor mask)).toChar()
          offset++
        } while (offset < chars.size)
        // Interning makes equal decoded texts share a single String instance.
        target[index++] = String(chars).intern()
        position += length
        // A segment that ends exactly at the end of the input stops the loop and returns the next
        // free index, which the second unpack call in the companion uses as its start.
        if (position >= packed.length) {
          return index
        }
        length = packed[position].code
        position++
      }
    }

    /** Decodes and caches the table string selected by [selector] and [key]. */
    private fun decrypt(selector: Int, mask: Int, key: Int): String {
      // Only the low 16 bits of selector xor key xor 0x4e5f form the index. Callers pass pairs
      // whose XOR lands within the 43 table slots.
      val index = (selector xor key xor 0x4e5f) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The per-string shift comes from the low byte of the string's first character, looked up
        // in a fixed 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 178; 1 -> 71; 2 -> 156; 3 -> 141; 4 -> 201; 5 -> 1; 6 -> 41; 7 -> 182
          8 -> 138; 9 -> 106; 10 -> 144; 11 -> 63; 12 -> 84; 13 -> 245; 14 -> 114; 15 -> 11
          16 -> 128; 17 -> 152; 18 -> 102; 19 -> 21; 20 -> 172; 21 -> 58; 22 -> 135; 23 -> 198
          24 -> 4; 25 -> 88; 26 -> 195; 27 -> 13; 28 -> 214; 29 -> 113; 30 -> 244; 31 -> 179
          32 -> 10; 33 -> 175; 34 -> 185; 35 -> 174; 36 -> 193; 37 -> 45; 38 -> 146; 39 -> 121
          40 -> 160; 41 -> 173; 42 -> 35; 43 -> 197; 44 -> 161; 45 -> 48; 46 -> 140; 47 -> 8
          48 -> 12; 49 -> 190; 50 -> 116; 51 -> 112; 52 -> 120; 53 -> 0; 54 -> 49; 55 -> 177
          56 -> 220; 57 -> 254; 58 -> 125; 59 -> 242; 60 -> 143; 61 -> 110; 62 -> 176; 63 -> 158
          64 -> 202; 65 -> 142; 66 -> 37; 67 -> 109; 68 -> 150; 69 -> 191; 70 -> 170; 71 -> 153
          72 -> 238; 73 -> 208; 74 -> 147; 75 -> 164; 76 -> 25; 77 -> 24; 78 -> 233; 79 -> 44
          80 -> 29; 81 -> 59; 82 -> 65; 83 -> 222; 84 -> 129; 85 -> 60; 86 -> 189; 87 -> 226
          88 -> 92; 89 -> 79; 90 -> 229; 91 -> 30; 92 -> 117; 93 -> 70; 94 -> 157; 95 -> 93
          96 -> 68; 97 -> 181; 98 -> 134; 99 -> 62; 100 -> 136; 101 -> 166; 102 -> 6; 103 -> 217
          104 -> 239; 105 -> 235; 106 -> 9; 107 -> 223; 108 -> 64; 109 -> 184; 110 -> 87; 111 -> 186
          112 -> 95; 113 -> 252; 114 -> 211; 115 -> 127; 116 -> 28; 117 -> 132; 118 -> 104; 119 -> 196
          120 -> 33; 121 -> 212; 122 -> 42; 123 -> 43; 124 -> 167; 125 -> 227; 126 -> 2; 127 -> 130
          128 -> 251; 129 -> 124; 130 -> 56; 131 -> 231; 132 -> 96; 133 -> 225; 134 -> 15; 135 -> 237
          136 -> 91; 137 -> 230; 138 -> 162; 139 -> 163; 140 -> 94; 141 -> 80; 142 -> 155; 143 -> 78
          144 -> 18; 145 -> 188; 146 -> 16; 147 -> 73; 148 -> 169; 149 -> 203; 150 -> 122; 151 -> 19
          152 -> 154; 153 -> 207; 154 -> 101; 155 -> 53; 156 -> 241; 157 -> 27; 158 -> 57; 159 -> 36
          160 -> 47; 161 -> 83; 162 -> 126; 163 -> 23; 164 -> 187; 165 -> 159; 166 -> 183; 167 -> 85
          168 -> 206; 169 -> 168; 170 -> 216; 171 -> 171; 172 -> 232; 173 -> 98; 174 -> 50; 175 -> 5
          176 -> 192; 177 -> 253; 178 -> 137; 179 -> 76; 180 -> 75; 181 -> 236; 182 -> 255; 183 -> 69
          184 -> 22; 185 -> 139; 186 -> 20; 187 -> 97; 188 -> 40; 189 -> 39; 190 -> 72; 191 -> 46
          192 -> 26; 193 -> 200; 194 -> 77; 195 -> 108; 196 -> 105; 197 -> 89; 198 -> 81; 199 -> 180
          200 -> 219; 201 -> 86; 202 -> 249; 203 -> 90; 204 -> 115; 205 -> 204; 206 -> 224; 207 -> 38
          208 -> 119; 209 -> 149; 210 -> 61; 211 -> 243; 212 -> 148; 213 -> 234; 214 -> 31; 215 -> 123
          216 -> 99; 217 -> 131; 218 -> 17; 219 -> 51; 220 -> 151; 221 -> 213; 222 -> 14; 223 -> 55
          224 -> 7; 225 -> 54; 226 -> 199; 227 -> 228; 228 -> 218; 229 -> 221; 230 -> 52; 231 -> 133
          232 -> 118; 233 -> 248; 234 -> 66; 235 -> 205; 236 -> 246; 237 -> 100; 238 -> 34; 239 -> 107
          240 -> 165; 241 -> 145; 242 -> 3; 243 -> 111; 244 -> 67; 245 -> 240; 246 -> 103; 247 -> 82
          248 -> 32; 249 -> 210; 250 -> 215; 251 -> 74; 252 -> 250; 253 -> 247; 254 -> 194
          else -> 209
        }
        // combined supplies two starting keys: its low byte for even positions and its second byte
        // for odd positions. The shift is subtracted from each, wrapping modulo 256.
        val combined = mask xor key
        // For example, a low byte of 16 with shift 178 gives 16 - 178 = -162, and adding 256
        // yields 94.
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use two independent rolling keys, so each key depends only on
        // every other character.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and then mixes in the decoded character.
            // For example, key 1 rotates to 32, and XOR with decoded 'A' (65) gives 97.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
