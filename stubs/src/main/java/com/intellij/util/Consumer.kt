// Stand-in for the host: a callback taking a value.
package com.intellij.util

fun interface Consumer<T> {
  fun consume(t: T)
}
