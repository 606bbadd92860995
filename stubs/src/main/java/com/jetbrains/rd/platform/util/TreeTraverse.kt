// Stand-in for the host's rd platform: walking a tree given by a children function, and the path from a node to its root.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** [root] and everything below it, depth first. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    yield(root)
    for (child in children(root)) yieldAll(descendantsDfs(child, children))
  }

  /** [node] and each of its parents up to the root. */
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}
