package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.ice4j.TransportAddress
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

/**
 * A client of a TURN server at [server]: keeps its allocation (the relayed address) and the channels bound to peers
 * alive by refresh and channel-bind requests, sent over [socket].
 */
internal class TurnClient(val socket: TurnSocket, private val server: InetSocketAddress) {
  val isKeepAliveThreadRunning = AtomicBoolean(false)

  @Volatile
  var allocation: Allocation? = null

  fun getActiveAllocationOrNull(): Allocation? = allocation

  fun refreshAllocation() {
    val allocation = allocation ?: throw TurnError("no allocation to refresh")
    send("refresh", MessageFactory.createRefreshRequest(allocation.lifetimeSeconds))
    allocation.refreshed()
  }

  fun channelBind(channelNumber: Char, peer: TransportAddress) {
    send("channel bind") { MessageFactory.createChannelBindRequest(channelNumber, peer, it.bytes) }
    socket.peersByChannel[channelNumber]?.refreshed()
  }

  private fun send(name: String, request: org.ice4j.message.Message) = send(name) { request }

  private fun send(name: String, request: (org.ice4j.stack.TransactionID) -> org.ice4j.message.Message) {
    socket.wrapper.send(TurnRequestCreator.create(name, request).encode(stunStack), server)
  }

  /** What must be refreshed before [lifetimeSeconds] pass since it last was. */
  abstract class Refreshable(val lifetimeSeconds: Int) {
    @Volatile
    private var refreshedAt = System.currentTimeMillis()

    /** Refreshed at the latest a minute before it expires. */
    fun isRefreshRequired(): Boolean = System.currentTimeMillis() - refreshedAt >= (lifetimeSeconds - 60).coerceAtLeast(0) * 1000L

    fun refreshed() {
      refreshedAt = System.currentTimeMillis()
    }
  }

  class Allocation(val relayedAddress: InetSocketAddress, val lifetime: Lifetime, lifetimeSeconds: Int) : Refreshable(lifetimeSeconds)

  /** A channel to a peer through the server; channel bindings last 10 minutes. */
  class Channel(val channelNumber: Char, val peerAddress: InetSocketAddress) : Refreshable(600)

  /** The client's socket and the channels bound on it, by number. */
  class TurnSocket(val wrapper: IDatagramSocketWrapper) {
    val peersByChannel: MutableMap<Char, Channel> = ConcurrentHashMap()
  }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    private val stunStack by lazy { StunStack() }
  }
}

/** A TURN request failed. */
class TurnError(message: String) : Exception(message)
