package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.ui.JBColor
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import java.awt.Color
import javax.swing.JLabel

/** The state of the connection to the host: its text, green while connected, orange while connecting, red else. */
open class StatusLabel : JLabel() {
  fun updateStatus(status: ConnectionStateKind, text: String) {
    this.text = text
    foreground = when (status) {
      ConnectionStateKind.Connected -> JBColor(Color(0x369650), Color(0x5FB865))
      ConnectionStateKind.Connecting -> JBColor(Color(0xC27D04), Color(0xD6AE58))
      else -> JBColor(Color(0xDB3B4B), Color(0xE55765))
    }
  }
}
