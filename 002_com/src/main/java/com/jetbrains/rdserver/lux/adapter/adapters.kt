package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window

/** A window the backend made to show one of its panels through Lux. */
class LuxPanelAdapter(lifetime: Lifetime, window: Window, layoutSource: LuxLayoutSource) : LuxComponentAdapter(lifetime, window, layoutSource)

/** A dialog of the backend shown through Lux. */
class LuxDialogAdapter(lifetime: Lifetime, dialog: Dialog) : LuxComponentAdapter(lifetime, dialog, LuxLayoutSource.Backend) {
  val isModal: Boolean get() = (window as Dialog).isModal
}

/** A frame of the backend shown through Lux. */
class LuxFrameAdapter(lifetime: Lifetime, frame: Frame) : LuxComponentAdapter(lifetime, frame, LuxLayoutSource.Backend)
