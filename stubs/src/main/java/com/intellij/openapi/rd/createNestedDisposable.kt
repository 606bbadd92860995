// Stand-in for the host: a disposable disposed of when a lifetime ends.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime

fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable =
  Disposer.newDisposable().also { disposable -> onTermination { Disposer.dispose(disposable) } }

/** A lifetime that ends when this disposable is disposed of. */
fun com.intellij.openapi.Disposable.defineNestedLifetime(): com.jetbrains.rd.util.lifetime.LifetimeDefinition =
  com.jetbrains.rd.util.lifetime.LifetimeDefinition().also { definition -> Disposer.register(this, Disposable { definition.terminate() }) }
