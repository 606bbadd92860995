package com.jetbrains.codeWithMe.model

import java.lang.reflect.Field
import java.lang.reflect.Method
import org.w3c.dom.Element
import org.w3c.dom.NodeList

// The call through an id of MethodLookup, under the names and forms other classes call it by (its table stays hidden).

object ReflectionTable {
  @JvmStatic
  fun method(id: Long, seed: Long): Method = MethodLookup.findMethod(id, seed)

  @JvmStatic
  fun args(vararg arguments: Any?): Array<Any?> = arrayOf(*arguments)

  @JvmStatic
  fun noArgs(): Array<Any?> = emptyArray()

  @JvmStatic
  fun findMethod(id: Long, seed: Long): Method = method(id, seed)

  @JvmStatic
  fun findField(id: Long, seed: Long): Field = Reflection2.field(id, seed)

  @JvmStatic
  fun field(id: Long, seed: Long): Field = findField(id, seed)

  @JvmStatic
  fun packElementArguments(key: Long, element: Element): Array<Any?> = arrayOf(key, element)

  @JvmStatic
  fun packNodeListArguments(nodes: NodeList, key: Long): Array<Any?> = arrayOf(nodes, key)
}

object ReflectiveAccess {
  @JvmStatic
  fun arguments(argument: String): Array<Any?> = MethodLookup.packArguments(argument)

  @JvmStatic
  fun method(id: Long, seed: Long): Method = MethodLookup.findMethod(id, seed)

  @JvmStatic
  fun args(vararg arguments: Any?): Array<Any?> = arrayOf(*arguments)

  @JvmStatic
  fun field(id: Long, seed: Long): Field = Reflection2.field(id, seed)

  @JvmStatic
  fun noArgs(): Array<Any?> = emptyArray()
}

object ReflectiveCalls {
  @JvmStatic
  fun arguments(): Array<Any?> = emptyArray()

  @JvmStatic
  fun callArguments(): Array<Any?> = arguments()

  @JvmStatic
  fun resolveMethod(id: Long, seed: Long): Method = method(id, seed)

  @JvmStatic
  fun method(id: Long, seed: Long): Method = MethodLookup.findMethod(id, seed)
}
