package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import javax.swing.JComponent

/** A balloon shown on a client: its content and title. */
class RdBalloonSettings(val content: JComponent, var title: String? = null) {
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title)
}
