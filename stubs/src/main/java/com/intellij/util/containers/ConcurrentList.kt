// Stand-in for the host: thread-safe lists.
package com.intellij.util.containers

import java.util.concurrent.CopyOnWriteArrayList

interface ConcurrentList<E> : MutableList<E>

private class ConcurrentListImpl<E> : CopyOnWriteArrayList<E>(), ConcurrentList<E>

object ContainerUtil {
  @JvmStatic
  fun <E> createConcurrentList(): ConcurrentList<E> = ConcurrentListImpl()
}
