// Stand-in for the host's RPC: the messages of a remote call, with their metadata.
package fleet.rpc.core

import kotlinx.serialization.json.JsonElement

sealed class RpcMessage {
  data class CallRequest(val requestId: String, val service: String, val method: String, val meta: Map<String, JsonElement>) : RpcMessage()

  data class CallResult(val requestId: String, val result: JsonElement, val meta: Map<String, JsonElement>) : RpcMessage()
}
