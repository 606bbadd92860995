// Stand-in for the host: a small tree of nodes, each with a byte tag and a datum, the root first.
package com.intellij.codeInsight.hints.declarative.impl.util

class TinyTree<T>(rootTag: Byte, rootData: T) {
  private val tags = arrayListOf(rootTag)
  private val data = arrayListOf(rootData)
  private val parents = arrayListOf(-1)

  /** Adds a child of node [parent]; gives the new node's index. */
  fun add(parent: Int, tag: Byte, value: T): Int {
    tags.add(tag)
    data.add(value)
    parents.add(parent)
    return tags.size - 1
  }

  /** Same shape, and tags and data alike node by node. */
  fun isSameAs(other: TinyTree<T>, tagEquals: (Byte, Byte) -> Boolean, dataEquals: (T, T) -> Boolean): Boolean =
    parents == other.parents && tags.indices.all { tagEquals(tags[it], other.tags[it]) && dataEquals(data[it], other.data[it]) }
}
