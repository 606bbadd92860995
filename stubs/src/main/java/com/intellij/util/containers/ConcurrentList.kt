// Stand-in for the host: thread-safe lists, weak sets and a search.
package com.intellij.util.containers

import java.util.concurrent.CopyOnWriteArrayList

interface ConcurrentList<E> : MutableList<E>

private class ConcurrentListImpl<E> : CopyOnWriteArrayList<E>(), ConcurrentList<E>

object ContainerUtil {
  @JvmStatic
  fun <E> createConcurrentList(): ConcurrentList<E> = ConcurrentListImpl()

  /** A set that does not keep its elements alive. */
  @JvmStatic
  fun <T> createWeakSet(): MutableSet<T> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())

  /** The elements mapped one by one, in order. */
  @JvmStatic
  fun <T, V> map(iterable: Iterable<T>, mapping: java.util.function.Function<in T, out V>): List<V> = iterable.map { mapping.apply(it) }

  /** The first element the condition accepts, or null. */
  @JvmStatic
  fun <T> find(iterable: Iterable<T>, condition: (T) -> Boolean): T? = iterable.firstOrNull(condition)
}
