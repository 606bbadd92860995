// Stand-in for the host's rd framework: a remote call. The side that serves it sets its handler; a start runs the
// handler (on the handler's scheduler, if given) and its task gives the result. Here both sides are in this process.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CompletableDeferred

open class RdCall<TReq, TRes> {
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  private var handlerScheduler: IScheduler? = null

  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) = set(null, null, handler)

  fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> {
    val task = RdTask<TRes>()
    val run = {
      val handler = handler
      if (handler == null) task.fault(IllegalStateException("no handler for the call"))
      else try {
        handler(lifetime, request).result.advise(lifetime) { if (it != null) task.complete(it) }
      }
      catch (e: Throwable) {
        task.fault(e)
      }
    }
    handlerScheduler?.queue(run) ?: run()
    return task
  }

  /** Starts the call and hands its result to [onResult] on [scheduler]. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, onResult: (RdTaskResult<TRes>) -> Unit) {
    start(lifetime, request).result.advise(lifetime) { result -> if (result != null) scheduler.queue { onResult(result) } }
  }

  suspend fun startSuspending(request: TReq): TRes {
    val deferred = CompletableDeferred<TRes>()
    val lifetime = Lifetime.Eternal.createNested()
    start(lifetime, request).result.advise(lifetime) {
      when (it) {
        is RdTaskResult.Success -> deferred.complete(it.value)
        is RdTaskResult.Fault -> deferred.completeExceptionally(it.error)
        is RdTaskResult.Cancelled -> deferred.cancel()
        null -> {}
      }
    }
    try {
      return deferred.await()
    }
    finally {
      lifetime.terminate()
    }
  }
}

/** Starts the call and hands a successful result to [onSuccess]. */
fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  start(Lifetime.Eternal, request).result.advise(Lifetime.Eternal) { if (it is RdTaskResult.Success) onSuccess(it.value) }
}
