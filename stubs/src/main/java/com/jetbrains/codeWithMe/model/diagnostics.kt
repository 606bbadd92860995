// Stand-in for the host's generated rd model: the diagnostics model of a solution, as a plain holder. Its call gives
// the fingerprints of the host's sessions.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.Solution
import java.util.WeakHashMap

class FingerprintsData(val fingerprints: List<String>)

/** A log archive sent to a client: the transmission's name and id. */
class LogFileData(val name: String, val uuid: java.util.UUID)

class CodeWithMeDiagnosticsModel {
  val getFingerprints = RdCall<Unit, FingerprintsData>()
}

private val models = WeakHashMap<Solution, CodeWithMeDiagnosticsModel>()

val Solution.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = synchronized(models) { models.getOrPut(this) { CodeWithMeDiagnosticsModel() } }

/** The diagnostics a host asks of a client: its logs, sent as a file (none if the client declines). */
class ClientDiagnosticsModel {
  val getLog = RdCall<Unit, FileTransmissionRequest?>()
}

val IProtocol.clientDiagnosticsModel: ClientDiagnosticsModel get() = getOrCreateExtension(ClientDiagnosticsModel::class) { ClientDiagnosticsModel() }
