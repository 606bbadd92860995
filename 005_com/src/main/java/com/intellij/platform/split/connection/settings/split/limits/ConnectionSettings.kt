package com.intellij.platform.split.connection.settings.split.limits

import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration.Companion.minutes

/** Limits of the wires kept for clients: how often they are checked, and how much memory one may retain. */
object ConnectionSettings {
  val checkInterval = Property(1.minutes)

  val retainedSizeLimit = Property<Long>(512L * 1024 * 1024)
}
