// Stand-in for the host's generated rd model: the diagnostics model of a solution, as a plain holder. Its call gives
// the fingerprints of the host's sessions.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import java.util.WeakHashMap

class FingerprintsData(val fingerprints: List<String>)

class CodeWithMeDiagnosticsModel {
  val getFingerprints = RdCall<Unit, FingerprintsData>()
}

private val models = WeakHashMap<Solution, CodeWithMeDiagnosticsModel>()

val Solution.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = synchronized(models) { models.getOrPut(this) { CodeWithMeDiagnosticsModel() } }
