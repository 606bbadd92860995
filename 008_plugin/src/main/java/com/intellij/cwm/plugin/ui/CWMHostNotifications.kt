package com.intellij.cwm.plugin.ui

/** The host's notifications. */
object CWMHostNotifications {
  /** The ids usage statistics know the host's notification balloons by; the project names none of them. */
  enum class DisplayId(val value: String)
}
