/*
 * Wraps an integer index as an Indexed value whose equality, hash code and string form depend only
 * on that integer.
 */
package com.jetbrains.rdserver.connection

data class ProcessIndex(private val index: Int): Indexed {
  override fun index() = index

  fun currentIndex() = index

  override fun toString(): String = "$index"

  override fun hashCode(): Int {
    return index.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    return if (this === other) true
    else other is ProcessIndex && index == other.index
  }
}
