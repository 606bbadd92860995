package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.viewModel.extraction.ToolWindowViewModelExtractor

/** The registered extractor that tells the mode of the tool window [id] for a client's project session. */
fun findViewModelExtractor(id: String, session: ClientProjectSession): ToolWindowViewModelExtractor? =
  ToolWindowViewModelExtractor.EP_NAME.getExtensions(session.project).firstOrNull { it.isApplicable(id) }

/** The factory plugin.xml registers for the tool window [id]. */
fun findToolWindowFactory(id: String): ToolWindowFactory? = ToolWindowEP.all.firstOrNull { it.id == id }?.getToolWindowFactory()
