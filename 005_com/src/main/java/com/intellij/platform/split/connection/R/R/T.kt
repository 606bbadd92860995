package com.intellij.platform.split.connection.R.R

import com.intellij.platform.split.connection.R.S.R.O
import kotlin.coroutines.Continuation

/**
 * A session pending on a connection. [k] is a suspending call by its continuation: it answers the session's result,
 * or COROUTINE_SUSPENDED and resumes the continuation with it later.
 */
fun interface T {
  fun k(continuation: Continuation<in O>): Any?
}
