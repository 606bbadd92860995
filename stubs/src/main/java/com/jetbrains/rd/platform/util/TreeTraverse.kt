// Stand-in for the host's rd platform: walking a tree given by a children function.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** [root] and everything below it, depth first. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    yield(root)
    for (child in children(root)) yieldAll(descendantsDfs(child, children))
  }
}
