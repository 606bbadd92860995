// Stand-in for the host's rd framework: the result of a remote call, set once; advisers hear it.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

class RdTask<T> {
  val result: IPropertyView<RdTaskResult<T>?> = Property(null)

  fun set(value: T) {
    complete(RdTaskResult.Success(value))
  }

  fun fault(error: Throwable) = complete(RdTaskResult.Fault(error))

  internal fun complete(value: RdTaskResult<T>) {
    (result as Property).set(value)
  }

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
