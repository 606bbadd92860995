/*
 * Runs one suspending call on a captured target as a coroutine body. invoke builds a fresh
 * instance through create, bound to the same target and caller continuation, and starts it with a
 * Unit result. The label then records whether the call has been started, so a later resumption
 * returns the delivered value instead of calling the target again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jetbrains.rdserver.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda over a captured connection handle: label 0 starts the suspending call,
 * label 1 resumes with its result.
 */
internal class SessionOpenLambda(
   @JvmField internal val target: com.intellij.platform.split.connection.R.R.S.S,
   completion: Continuation<in SessionOpenLambda>?
) : SuspendLambda(2, completion as Continuation<Any?>?),
   Function2<CoroutineScope, Continuation<in com.intellij.platform.split.connection.R.S.R.O>, Any?> {

   @JvmField
   internal var label: Int = 0

   override fun invokeSuspend(result: Result<Any?>): Any? {
      val suspended: Any = COROUTINE_SUSPENDED
      val value: Any?
      when (this.label) {
         0 -> {
            // A failure delivered at start is rethrown here, before the target is touched.
            result.getOrThrow()
            val pending: com.intellij.platform.split.connection.R.R.T = this.target.R()
            // The label is set before calling k, so a resumption after suspension lands in branch
            // 1 rather than repeating the call.
            this.label = 1
            value = pending.k(this)
            // The suspension marker passes up unchanged so the caller suspends; any other value
            // means k finished at once and is returned directly.
            if (value === suspended) {
               return suspended
            }
         }
         1 -> {
            // On resumption, the delivered value or its exception becomes the lambda's result.
            value = result.getOrThrow()
         }
         else -> throw IllegalStateException(errorMessage)
      }

      return value
   }

   override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
      return SessionOpenLambda(this.target, completion as Continuation<in SessionOpenLambda>) as Continuation<Unit>
   }

   override fun invoke(scope: CoroutineScope, continuation: Continuation<in com.intellij.platform.split.connection.R.S.R.O>): Any? {
      // create ignores the scope argument; only target and continuation carry over.
      return (this.create(scope, continuation) as SessionOpenLambda).invokeSuspend(Result.success(Unit))
   }

   companion object {
      private val errorMessage = ""
   }
}
