// Stand-in for the host: the message bus. A topic's publisher calls every listener subscribed to it whose
// connection is not disposed.
package com.intellij.util.messages

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>) {
  override fun toString() = displayName

  companion object {
    @JvmStatic
    fun <L : Any> create(displayName: String, listenerClass: Class<L>): Topic<L> = Topic(displayName, listenerClass)
  }
}

class MessageBus {
  private val subscribers = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

  fun connect(parentDisposable: Disposable): MessageBusConnection = MessageBusConnection(this).also { Disposer.register(parentDisposable, it) }

  fun connect(): MessageBusConnection = MessageBusConnection(this)

  /** A connection for the application's life. */
  fun simpleConnect(): MessageBusConnection = connect()

  @Suppress("UNCHECKED_CAST")
  fun <L : Any> syncPublisher(topic: Topic<L>): L =
    Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { _, method, args ->
      if (method.declaringClass == Any::class.java) return@newProxyInstance method.invoke(this, *(args ?: emptyArray()))
      subscribers.filter { it.first == topic }.forEach { method.invoke(it.second, *(args ?: emptyArray())) }
      null
    } as L

  internal fun add(entry: Pair<Topic<*>, Any>) = subscribers.add(entry)

  internal fun remove(entry: Pair<Topic<*>, Any>) = subscribers.remove(entry)
}

class MessageBusConnection internal constructor(private val bus: MessageBus) : Disposable {
  private val entries = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    val entry = topic to handler
    entries.add(entry)
    bus.add(entry)
  }

  override fun dispose() = entries.forEach { bus.remove(it) }
}
