// Stand-in for the host's generated rd model: SSH-agent requests the backend forwards to the client, as plain holders.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The process on the backend that asked the agent. */
class SshRequesterProcessInfo(val pid: Long, val executable: String, val processTree: String?, val fullCommandLine: String)

class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)

class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcess: SshRequesterProcessInfo, val sessionId: String?)

data class SshAgentIdentity(val keyBlob: ByteArray, val keyComment: ByteArray)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()

class SshAgentProxyModel {
  val enabled = Property(false)
  val requestIdentities = RdCall<RequestIdentitiesArg, List<SshAgentIdentity>>()
  val signRequest = RdCall<SignRequestArg, SignRequestResult>()
}

val IProtocol.sshAgentProxyModel: SshAgentProxyModel get() = getOrCreateExtension(SshAgentProxyModel::class) { SshAgentProxyModel() }
