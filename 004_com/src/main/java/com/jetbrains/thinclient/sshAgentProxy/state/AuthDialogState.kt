package com.jetbrains.thinclient.sshAgentProxy.state

import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType

/** What the user chose in the SSH-agent access dialog. */
class AuthDialogState {
  val connectionParams = ConnectionParams()
  var provideAccessType = ProvideAccessType.AllowForThisRequest
}
