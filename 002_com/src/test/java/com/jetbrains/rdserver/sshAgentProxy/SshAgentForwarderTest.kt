package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SshAgentForwarderTest {
  @Test
  fun `forwarding the client's agent stops where the forwarder loads its hidden strings`() {
    val agent = object : SshAgentConnection {
      override fun requestIdentities(arg: RequestIdentitiesArg) = emptyList<Nothing>()
      override fun sign(arg: SignRequestArg) = FailureSignRequestResult()
    }
    assertThrows<ExceptionInInitializerError> { SshAgentForwarder(LifetimeDefinition(), agent, null) }
  }
}
