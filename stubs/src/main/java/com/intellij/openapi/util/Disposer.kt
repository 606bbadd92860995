// Stand-in for the host: the tree of disposables; disposing of a parent disposes of its children first.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.Collections
import java.util.IdentityHashMap

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
  private val disposed = Collections.newSetFromMap(java.util.WeakHashMap<Disposable, Boolean>())

  @JvmStatic
  fun newDisposable(): Disposable = object : Disposable {
    override fun dispose() {}
  }

  @JvmStatic
  fun register(parent: Disposable, child: Disposable) = synchronized(this) {
    // A parent that is already disposed disposes the child at once here, where the platform throws
    // IncorrectOperationException.
    if (parent in disposed) dispose(child) else children.getOrPut(parent) { ArrayList() }.add(child)
  }

  @JvmStatic
  fun isDisposed(disposable: Disposable): Boolean = synchronized(this) { disposable in disposed }

  @JvmStatic
  fun dispose(disposable: Disposable) {
    val toDispose = synchronized(this) {
      if (!disposed.add(disposable)) return
      children.remove(disposable).orEmpty()
    }
    toDispose.asReversed().forEach(::dispose)
    disposable.dispose()
  }
}
