// Stand-in for the host's rd framework: the protocol between the host and one client. Its models are extensions made
// on first use and kept, so both ends (here, in one process) reach the same model and its calls and signals.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

interface IProtocol {
  val name: String

  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

class Protocol(override val name: String) : IProtocol {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T = extensions.computeIfAbsent(clazz) { create() } as T

  override fun toString() = "Protocol($name)"
}
