// Stand-in for the host: the modal entities (dialogs) now open.
package com.intellij.openapi.application.impl

import java.awt.Dialog
import java.awt.Window

object LaterInvocator {
  /** The modal dialogs showing, in the order they were opened. */
  @JvmStatic
  fun getCurrentModalEntities(): Array<Any> = Window.getWindows().filter { it is Dialog && it.isModal && it.isShowing }.toTypedArray()
}
