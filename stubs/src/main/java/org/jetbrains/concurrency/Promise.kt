// Stand-in for the host: a result that comes later, over a CompletableFuture.
package org.jetbrains.concurrency

import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture

interface Promise<T> {
  fun onSuccess(handler: (T) -> Unit): Promise<T>

  fun onError(handler: (Throwable) -> Unit): Promise<T>
}

class AsyncPromise<T> : Promise<T> {
  private val future = CompletableFuture<T>()

  fun setResult(value: T) = future.complete(value)

  fun setError(error: Throwable) = future.completeExceptionally(error)

  override fun onSuccess(handler: (T) -> Unit): Promise<T> = apply { future.thenAccept(handler) }

  override fun onError(handler: (Throwable) -> Unit): Promise<T> = apply { future.exceptionally { handler(it); null } }
}

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(value: T): Promise<T> = AsyncPromise<T>().apply { setResult(value) }

  @JvmStatic
  fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().apply { setError(error) }

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = rejectedPromise(CancellationException())
}
