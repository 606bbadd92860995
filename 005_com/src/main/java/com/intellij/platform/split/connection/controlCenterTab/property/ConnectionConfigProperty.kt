package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A setting the widget edits, with the value it has by default. */
interface ConnectionConfigProperty<T> {
  val isDefault: Boolean

  fun reset()
}

/** A duration the widget edits as a number ([value]) and a [unit]. */
class ConnectionConfigDurationProperty(val name: String, private val defaultValue: String, private val defaultUnit: DurationUnit) :
  ConnectionConfigProperty<Duration> {
  val value = Property(defaultValue)
  val unit = Property(defaultUnit)

  override val isDefault: Boolean get() = value.value == defaultValue && unit.value == defaultUnit

  override fun reset() {
    value.set(defaultValue)
    unit.set(defaultUnit)
  }

  /** The duration; null while the number is not a whole one. */
  fun toKotlinDurationOrNull(): Duration? = value.value.trim().toLongOrNull()?.toDuration(unit.value)

  /** Calls [handler] with the number and unit on each change of either while [lifetime] lives. */
  fun subscribeOnChange(lifetime: Lifetime, handler: (Edit) -> Unit) {
    value.change.advise(lifetime) { handler(Edit(it, unit.value)) }
    unit.change.advise(lifetime) { handler(Edit(value.value, it)) }
  }

  class Edit(val value: String, val unit: DurationUnit)

  override fun toString(): String = "$name: ${value.value} $unit"
}

object ConnectionPropertyFactory {
  /** A duration that is 0 by default, calling [onChange] on each change while [lifetime] lives. */
  fun createDurationProperty(lifetime: Lifetime, name: String, unit: DurationUnit = DurationUnit.MILLISECONDS,
                             onChange: (ConnectionConfigDurationProperty) -> Unit): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, "0", unit).also { property -> property.subscribeOnChange(lifetime) { onChange(property) } }

  /** A duration that is [default] (in milliseconds) by default. */
  fun createDurationProperty(lifetime: Lifetime, default: Duration,
                             onChange: (ConnectionConfigDurationProperty) -> Unit): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty("", default.inWholeMilliseconds.toString(), DurationUnit.MILLISECONDS)
      .also { property -> property.subscribeOnChange(lifetime) { onChange(property) } }
}
