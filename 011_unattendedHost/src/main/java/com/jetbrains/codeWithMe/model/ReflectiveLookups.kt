package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

// The call through an id of MethodLookup, under the names and forms other classes call it by (its table stays hidden).

object ReflectionTable {
  @JvmStatic
  fun method(id: Long, seed: Long): Method = MethodLookup.findMethod(id, seed)

  @JvmStatic
  fun args(vararg arguments: Any?): Array<Any?> = arrayOf(*arguments)

  @JvmStatic
  fun noArgs(): Array<Any?> = emptyArray()
}

object ReflectiveAccess {
  @JvmStatic
  fun arguments(argument: String): Array<Any?> = MethodLookup.packArguments(argument)

  @JvmStatic
  fun method(id: Long, seed: Long): Method = MethodLookup.findMethod(id, seed)
}

object ReflectiveCalls {
  @JvmStatic
  fun arguments(): Array<Any?> = emptyArray()

  @JvmStatic
  fun method(id: Long, seed: Long): Method = MethodLookup.findMethod(id, seed)
}
