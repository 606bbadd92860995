/*
 * Holds the state of ConnectionPolicy.connect between resumptions. When resumed, invokeSuspend
 * stores the delivered result, flags the label and calls connect again, passing this frame as the
 * continuation. The L$, Z$0 and I$0 fields are not read here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jetbrains.rdserver.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation frame of [ConnectionPolicy.connect]; on resume it stores the result, marks
 * the label with the sign bit and re-enters the function.
 */
internal class SuspendCallContinuation(
   @JvmField internal val `this$0`: ConnectionPolicy,
   continuation: Continuation<in SuspendCallContinuation>?
) : ContinuationImpl(continuation as Continuation<Any?>?) {
   @JvmField
   internal var `L$0`: Any? = null
   @JvmField
   internal var `L$1`: Any? = null
   @JvmField
   internal var `L$2`: Any? = null
   @JvmField
   internal var `L$3`: Any? = null
   @JvmField
   internal var `L$4`: Any? = null
   @JvmField
   internal var `L$5`: Any? = null
   @JvmField
   internal var `Z$0`: Boolean = false
   @JvmField
   internal var `I$0`: Int = 0
   @JvmField
   internal var result: Any? = null
   @JvmField
   internal var label: Int = 0

   override fun invokeSuspend(result: Result<Any?>): Any? {
      // Stores the raw Result payload, so a failure is kept as its wrapper instead of being thrown
      // here.
      this.result = result.value
      // OR with Int.MIN_VALUE keeps the low bits, so label 2 becomes -2147483646.
      this.label = this.label or Int.MIN_VALUE
      // Only this frame carries state into the call; the other arguments are null and false.
      return this.`this$0`.connect(null, null, null, false, this)
   }
}
