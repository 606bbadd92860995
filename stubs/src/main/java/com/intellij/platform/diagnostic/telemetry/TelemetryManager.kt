// Stand-in for the host: tracing. Tracers come from OpenTelemetry's global instance (a no-op one unless the
// process installs another).
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

/** A part of the IDE whose work is traced under its own name. */
open class Scope(val name: String)

interface IJTracer : Tracer

object TelemetryManager {
  @JvmStatic
  fun getTracer(scope: Scope): IJTracer = object : IJTracer, Tracer by GlobalOpenTelemetry.getTracer(scope.name) {}
}
