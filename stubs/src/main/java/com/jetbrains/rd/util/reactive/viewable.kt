// Stand-in for the host's rd framework: viewable lists and maps. An adviser hears what is there, then each
// addition and removal; a view gets a lifetime per entry that ends when the entry goes.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

enum class AddRemove { Add, Remove }

interface IViewableList<T> : List<T>, ISource<List<T>> {
  /** [handler] hears each item with its index and a lifetime that ends when the item is removed. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val lifetimes = HashMap<T, LifetimeDefinition>()
    advise(lifetime) { items ->
      (lifetimes.keys - items.toSet()).forEach { lifetimes.remove(it)!!.terminate() }
      items.forEachIndexed { index, item -> if (item !in lifetimes) handler(lifetime.createNested().also { lifetimes[item] = it }, index, item) }
    }
  }
}

class ViewableList<T> : AbstractMutableList<T>(), IViewableList<T> {
  private val items = ArrayList<T>()
  private val changes = Signal<List<T>>()

  override val size: Int get() = items.size

  override fun get(index: Int): T = items[index]

  override fun add(index: Int, element: T) {
    items.add(index, element)
    changes.fire(this)
  }

  override fun removeAt(index: Int): T = items.removeAt(index).also { changes.fire(this) }

  override fun set(index: Int, element: T): T = items.set(index, element).also { changes.fire(this) }

  /** Hears the list now and after each change. */
  override fun advise(lifetime: Lifetime, handler: (List<T>) -> Unit) {
    if (!lifetime.isAlive) return
    handler(this)
    changes.advise(lifetime, handler)
  }
}

interface IViewableMap<K : Any, V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  class Event<K, V>(val kind: AddRemove, val key: K, val value: V)

  /** [handler] hears each entry with a lifetime that ends when the entry is removed or replaced. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit)

  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) =
    view(lifetime) { lt, k, v -> handler(lt, java.util.AbstractMap.SimpleImmutableEntry(k, v)) }

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) =
    advise(lifetime) { handler(it.kind, it.key, it.value) }
}

class ViewableMap<K : Any, V : Any> : AbstractMutableMap<K, V>(), IViewableMap<K, V> {
  private val map = LinkedHashMap<K, V>()
  private val changes = Signal<IViewableMap.Event<K, V>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = map.entries

  override fun put(key: K, value: V): V? {
    val old = map.put(key, value)
    if (old == value) return old
    if (old != null) changes.fire(IViewableMap.Event(AddRemove.Remove, key, old))
    changes.fire(IViewableMap.Event(AddRemove.Add, key, value))
    return old
  }

  override fun remove(key: K): V? = map.remove(key)?.also { changes.fire(IViewableMap.Event(AddRemove.Remove, key, it)) }

  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    map.forEach { (k, v) -> handler(IViewableMap.Event(AddRemove.Add, k, v)) }
    changes.advise(lifetime, handler)
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val lifetimes = HashMap<K, LifetimeDefinition>()
    advise(lifetime) { event ->
      lifetimes.remove(event.key)?.terminate()
      if (event.kind == AddRemove.Add) {
        handler(lifetime.createNested().also { lifetimes[event.key] = it }, event.key, event.value)
      }
    }
  }
}

/** Each entry of this map is put into [target], transformed, and removed from it with its source entry. */
fun <K : Any, V : Any, R : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, R>, transform: (V) -> R) {
  view(lifetime) { entryLifetime, key, value ->
    target[key] = transform(value)
    entryLifetime.onTermination { target.remove(key) }
  }
}
