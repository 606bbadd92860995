package com.intellij.platform.split.connection.impl.transport.creator

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Makes transports of one type; a transport lives while the lifetime given to [connect] does. */
interface TransportCreator {
  fun getTransportType(): TransportType

  fun getName(): String

  /** A transport, or null if none could be made. */
  suspend fun connect(lifetime: LifetimeDefinition): TransportInfo?
}

/** A transport creator, as a connection attempt runs it. */
typealias Connector = TransportCreator

/** Holds transport creators and connects through them. */
interface CreatorProvider {
  fun getCreators(): List<TransportCreator>

  fun addCreator(creator: TransportCreator)

  fun addCreators(creators: List<TransportCreator>)

  fun getCreators(transportType: TransportType): List<TransportCreator>

  suspend fun connect(lifetime: Lifetime): TransportInfo
}

object LoggerProvider {
  private val logger = Logger.getInstance(TransportCreatorRegistry::class.java)

  @JvmStatic
  fun getLogger(): Logger = logger
}
