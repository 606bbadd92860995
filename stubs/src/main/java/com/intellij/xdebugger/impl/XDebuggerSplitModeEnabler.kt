// Stand-in for the host: the extension point by which a plug-in turns on the split (frontend/backend) debugger.
package com.intellij.xdebugger.impl

import com.intellij.openapi.extensions.ExtensionPointName

interface XDebuggerSplitModeEnabler {
  fun useSplitDebuggerMode(): Boolean

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<XDebuggerSplitModeEnabler>("com.intellij.xdebugger.splitDebuggerModeEnabler")
  }
}
