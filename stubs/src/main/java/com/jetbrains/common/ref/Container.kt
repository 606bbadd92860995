// Stand-in for the host: a holder of one value that a lambda may set (made with its caller's key).
package com.jetbrains.common.ref

class Container<T>(@Suppress("UNUSED_PARAMETER") key: Long, @JvmField var value: T)
