// Stand-in for the host's rd framework: small utilities (lifetime-bound additions, the error logger, statics).
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.reflect.KClass

/** Puts [key] while [lifetime] lives; the key must be new. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(!containsKey(key)) { "Key $key is already in the map" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}

/** Adds [item] while [lifetime] lives. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, item: T) {
  require(item !in this) { "$item is already in the collection" }
  add(item)
  lifetime.onTermination { remove(item) }
}

interface ILog {
  fun log(level: String, message: Any?, throwable: Throwable?)
}

fun ILog.error(message: Any?, throwable: Throwable? = null) = log("ERROR", message, throwable)

object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: ILog = object : ILog {
    override fun log(level: String, message: Any?, throwable: Throwable?) {
      System.err.println("$level - rd - $message")
      throwable?.printStackTrace()
    }
  }
}

interface ILoggerFactory {
  fun getLogger(category: String): ILog
}

/** Process-wide instances by type; the last pushed is the one in force. */
class Statics<T : Any> private constructor() {
  private val stack = ArrayList<T>()

  fun push(value: T): AutoCloseable {
    synchronized(stack) { stack.add(value) }
    return AutoCloseable { synchronized(stack) { stack.remove(value) } }
  }

  fun get(): T? = synchronized(stack) { stack.lastOrNull() }

  companion object {
    private val all = HashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(kclass: KClass<T>): Statics<T> = synchronized(all) { all.getOrPut(kclass) { Statics<T>() } as Statics<T> }
  }
}
