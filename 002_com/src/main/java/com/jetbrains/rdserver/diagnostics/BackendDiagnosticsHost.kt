package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.platform.util.progress.ProgressReporter
import com.jetbrains.codeWithMe.model.clientDiagnosticsModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rdserver.core.protocol
import java.io.File

/** The diagnostics the host asks of a client's session. */
class BackendDiagnosticsHost(private val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost =
      (session as ComponentManager).getService(BackendDiagnosticsHost::class.java)
  }

  /** Has the client send its logs; the transmission they come by, none if the client declines. */
  suspend fun getLog(): FileTransmissionRequest? = session.protocol.clientDiagnosticsModel.getLog.startSuspending(Unit)
}

/** The log archive [request] brings from the client [clientName]'s session, once received. */
internal suspend fun transmitClientLog(request: FileTransmissionRequest, clientName: String, session: ClientAppSession): File {
  logger.info("Receiving the logs of $clientName")
  return fileTransmissionHost(session).receiveFile(request)
}

/** The logs of a client's session: the archive, the session's name, and why there is none. */
internal suspend fun collectSessionLogs(reporter: ProgressReporter, session: ClientAppSession): Triple<File?, String, String?> =
  reporter.itemStep(session.name) {
    runCatching { getLogsFromClient(session) }.fold({ Triple(it, session.name, null) }, { Triple(null, session.name, it.message ?: it.toString()) })
  }
