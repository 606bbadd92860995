// Stand-in for the host: usage statistics of toolbar clicks, written to the log.
package com.intellij.internal.statistic.collectors.fus.ui.persistence

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import java.awt.event.InputEvent

object ToolbarClicksCollector {
  @JvmStatic
  fun record(action: AnAction, place: String, event: InputEvent, dataContext: DataContext) =
    Logger.getInstance("#statistics.toolbarClicks").info("${action.javaClass.name} at $place")
}
