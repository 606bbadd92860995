// Stand-in for the host: a fluent iterable.
package com.intellij.util.containers

open class JBIterable<E>(private val items: Iterable<E>) : Iterable<E> {
  override fun iterator(): Iterator<E> = items.iterator()

  /**
   * Copies eagerly, unlike IntelliJ's lazy JBIterable.
   */
  fun skip(count: Int): JBIterable<E> = JBIterable(items.drop(count))

  fun filter(condition: (E) -> Boolean): JBIterable<E> = JBIterable(items.filter(condition))

  fun find(condition: (E) -> Boolean): E? = items.firstOrNull(condition)

  fun first(): E? = items.firstOrNull()

  companion object {
    @JvmStatic
    fun <E> from(items: Iterable<E>): JBIterable<E> = JBIterable(items)
  }
}
