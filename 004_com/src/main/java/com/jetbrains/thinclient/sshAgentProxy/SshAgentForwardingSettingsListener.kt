package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.messages.Topic

/** Hears when SSH-agent forwarding is switched on or off. */
interface SshAgentForwardingSettingsListener {
  fun forwardingEnabledChanged(enabled: Boolean)

  companion object {
    @JvmField
    val TOPIC = Topic("SshAgentForwardingSettingsListener", SshAgentForwardingSettingsListener::class.java)
  }
}
