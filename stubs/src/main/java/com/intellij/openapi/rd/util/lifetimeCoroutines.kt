// Stand-in for the host: coroutines started from lifetimes and reactive sources.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Runs [handler] in a coroutine of [lifetime] for each value of this source. */
fun <T> ISource<T>.adviseSuspend(lifetime: Lifetime, context: CoroutineContext, handler: suspend (T) -> Unit) {
  advise(lifetime) { value -> lifetime.launch(context) { handler(value) } }
}

/** Work of no urgency, in the background, for as long as the lifetime lives. */
fun Lifetime.launchNonUrgentBackground(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block)

/** Work on the event thread, for as long as the lifetime lives. */
fun Lifetime.launchOnUi(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block)

/** A child coroutine on the event thread. */
fun CoroutineScope.launchChildOnUi(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block = block)

/** A child coroutine in the background. */
fun CoroutineScope.launchChildBackground(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = block)

/** Serves this call with a coroutine of the request's lifetime, under the client id of the one who set the handler. */
fun <TReq, TRes> com.jetbrains.rd.framework.impl.RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  val clientId = com.intellij.codeWithMe.ClientId.current
  set { lifetime, request ->
    val task = com.jetbrains.rd.framework.impl.RdTask<TRes>()
    lifetime.launch(clientId.asContextElement()) {
      try {
        task.set(handler(lifetime, request))
      }
      catch (e: Throwable) {
        task.fault(e)
      }
    }
    task
  }
}
