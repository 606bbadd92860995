// Stand-in for the host's generated rd model: an unattended host's remote control session and the client's font
// metrics it lays text out with, as plain holders.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class FontType { UI, Editor, Monospaced }

data class FontMetricsKey(val fontType: FontType, val style: Int, val fontSize: Float, val monitorScale: Float, val antiAliasing: String,
                          val fractionalMetrics: Boolean)

class CharacterAdvances(val latin: FloatArray, val chinese: Float, val korean: Float)

class FontMetrics(val key: FontMetricsKey, val advances: CharacterAdvances)

class RemoteTextRenderingProperties(val uiAntiAliasing: String, val uiFractionalMetrics: Boolean, val editorAntiAliasing: String,
                                    val editorFractionalMetrics: Boolean, val fontMetrics: List<FontMetrics>)

class RemoteControlSession {
  val textRenderingProperties = Property<RemoteTextRenderingProperties?>(null)
  val additionalFontMetrics = Signal<List<FontMetrics>>()
  /** Asks the host to end the session of a user. */
  val kickUser = Signal<RdUserId>()
}

class UnattendedHostControlModel {
  val session = Property<RemoteControlSession?>(null)
}
