package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupContext
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionWindowContext
import com.jetbrains.rdserver.lux.services.LuxHostService
import javax.swing.SwingUtilities

/** Where a client shows a popup pointing at a point of the backend's UI. */
object BeBackendContextProvider {
  /** The point in its window, for a window the client knows (by Lux); null for another. */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, position: BePopupPosition?): BePopupContext? {
    val window = SwingUtilities.getWindowAncestor(point.originalComponent) ?: return null
    val windowRef = LuxHostService.getInstance().wrapWindowToLxRef(window) ?: return null
    val inWindow = SwingUtilities.convertPoint(point.originalComponent, point.originalPoint, window)
    return BePopupPositionWindowContext(windowRef, inWindow.x, inWindow.y, position)
  }
}
