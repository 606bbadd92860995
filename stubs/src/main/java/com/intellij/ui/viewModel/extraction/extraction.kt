// Stand-in for the host: how a tool window reaches a remote client (its view-model extraction), what plugin.xml
// registers for a tool window's mode and the extractors that tell it.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.ToolWindowFactory

enum class ToolWindowExtractorMode {
  DISABLE, PER_CLIENT, UNSUPPORTED, MIRROR, FALLBACK, PROJECTOR_INSTANCING, PROJECTOR_STEALING;

  val isUnsupported: Boolean get() = this == UNSUPPORTED
}

/** A tool window's mode registered in plugin.xml. */
class ToolWindowExtractorEP(val id: String, val mode: ToolWindowExtractorMode) {
  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<ToolWindowExtractorEP>("com.intellij.toolWindowExtractorMode")
  }
}

/** Tells the mode of the tool windows it applies to. */
interface ToolWindowViewModelExtractor {
  fun isApplicable(toolWindowId: String): Boolean

  fun getMode(): ToolWindowExtractorMode

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<ToolWindowViewModelExtractor>("com.intellij.toolWindowViewModelExtractor")
  }
}

/** A tool window factory whose contents are view models, made for each client. */
interface ViewModelToolWindowFactory : ToolWindowFactory
