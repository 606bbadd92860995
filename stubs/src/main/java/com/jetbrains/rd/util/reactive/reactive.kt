// Stand-in for the host's rd framework: signals, properties and viewable collections that notify their advisers
// for as long as the adviser's lifetime lives.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

open class Signal<T> : ISignal<T> {
  private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) {
    listeners.forEach { it(value) }
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.onTerminationIfAlive { listeners.remove(handler) }) listeners.add(handler)
  }
}

/** A value and its changes; an adviser hears the current value first. */
interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T

  fun set(value: T)
}

open class Property<T>(initial: T) : IProperty<T> {
  private val changes = Signal<T>()
  override val change: ISource<T> get() = changes

  override var value: T = initial
    set(newValue) {
      if (field == newValue) return
      field = newValue
      changes.fire(newValue)
    }

  override fun set(value: T) {
    this.value = value
  }

  @JvmName("setValueOf")
  fun setValue(value: T) = set(value)

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    handler(value)
    changes.advise(lifetime, handler)
  }
}

/** A property that may have no value yet; advisers hear values once there is one. */
interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(value: T)
}

open class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(initial: T) : this() {
    valueOrNull = initial
  }

  private val changes = Signal<T>()

  final override var valueOrNull: T? = null
    private set

  val value: T get() = valueOrNull ?: throw IllegalStateException("OptProperty has no value")

  override fun set(value: T) {
    if (valueOrNull == value) return
    valueOrNull = value
    changes.fire(value)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    valueOrNull?.let(handler)
    changes.advise(lifetime, handler)
  }
}

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

fun <T> IPropertyView<T>.valueOrDefault(default: T): T = value ?: default

/** A value that may be missing, as handed to [adviseWithPrev]. */
sealed class Maybe<out T> {
  object None : Maybe<Nothing>()
  class Just<out T>(val value: T) : Maybe<T>()

  val asNullable: T? get() = (this as? Just<T>)?.value
}

fun <T> ISource<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur -> handler(prev, cur).also { prev = Maybe.Just(cur) } }
}

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) {
  advise(lifetime) { if (it != null) handler(it) }
}

/** While [lifetime] lives, each value seen here is written to [target]. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) {
  advise(lifetime) { target.set(it) }
}

fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<R>, transform: (T) -> R) {
  advise(lifetime) { target.set(transform(it)) }
}

/** Calls [handler] with a lifetime per non-null value, ended when the value changes. */
fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = value?.let { lifetime.createNested().also { nested -> handler(nested, it) } }
  }
}

fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: com.jetbrains.rd.util.lifetime.LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = if (value) null else lifetime.createNested().also(action)
  }
}

/** A view of this property through [transform]. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R get() = transform(source.value)
    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(transform(it)) }
    }

    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.advise(lifetime) { handler(transform(it)) }
  }
}

/** Runs actions on some thread. */
interface IScheduler {
  fun queue(action: () -> Unit)

  val isActive: Boolean
}
