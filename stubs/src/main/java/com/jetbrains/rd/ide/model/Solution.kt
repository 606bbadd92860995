// Stand-in for the host's generated rd model: a solution (a project open on the host); loaded once the host has
// prepared it for the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class Solution(val name: String) {
  val isLoaded = Property(false)

  private val extensions = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

  /** The solution's model of a kind, made on first use and kept. */
  @Suppress("UNCHECKED_CAST")
  inline fun <reified T : Any> extension(noinline create: () -> T): T = extension(T::class.java, create)

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> extension(kind: Class<T>, create: () -> T): T = extensions.computeIfAbsent(kind) { create() } as T
}
