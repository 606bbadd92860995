// Stand-in for the host: the id of the client (the local user or a connected guest) on whose behalf code runs.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  internal class Element(val id: ClientId) : ThreadContextElement<ClientId?> {
    override val key: CoroutineContext.Key<*> get() = Element

    override fun updateThreadContext(context: CoroutineContext): ClientId? = currentId.get().also { currentId.set(id) }

    override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) = currentId.set(oldState)

    companion object : CoroutineContext.Key<Element>
  }

  companion object {
    private val currentId = ThreadLocal<ClientId?>()

    @JvmStatic
    val localId: ClientId = ClientId("Host")

    /** The client code runs for; the local one where none is set. */
    @JvmStatic
    val current: ClientId get() = currentOrNull ?: localId

    @JvmStatic
    val currentOrNull: ClientId? get() = currentId.get()

    @JvmStatic
    fun isCurrentlyUnderLocalId(): Boolean = current == localId

    @JvmStatic
    fun coroutineContext(): CoroutineContext = current.asContextElement()

    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val old = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(old)
      }
    }

    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)
  }
}

/** Runs coroutines with this client as the current one. */
fun ClientId.asContextElement(): CoroutineContext = ClientId.Element(this)
