package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Calls through an id: the id, mixed with the caller's seed, names an entry of the method table (the owner class, the
 * method and its parameter types, `owner#name#type,type`), which is found by reflection on first use and kept.
 * The table is hidden in this build and stays empty, so every lookup fails.
 */
object MethodLookup {
  private val table: Map<Long, String> = emptyMap()
  private val methods = ConcurrentHashMap<Long, Method>()

  @JvmStatic
  fun packArguments(vararg arguments: String): Array<Any?> = arrayOf(*arguments)

  @JvmStatic
  fun findMethod(id: Long, seed: Long): Method = methods.getOrPut(id xor seed) {
    val entry = table[id xor seed] ?: throw NoSuchMethodException("no method under id $id")
    val (owner, name, types) = entry.split('#')
    val parameterTypes = types.split(',').filter(String::isNotEmpty).map { Class.forName(it) }
    Class.forName(owner).getDeclaredMethod(name, *parameterTypes.toTypedArray()).apply { isAccessible = true }
  }
}
