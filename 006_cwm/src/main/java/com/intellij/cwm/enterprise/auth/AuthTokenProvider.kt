package com.intellij.cwm.enterprise.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The enterprise server's auth tokens of this IDE, shared in the provider's own scope. The enterprise sign-in that
 * obtains them is not part of this program: it emits each answer into the source's flow.
 */
@Service
class AuthTokenProvider(private val scope: CoroutineScope) {
  private val source = AuthTokenSource()

  fun authTokenSource(): AuthTokenSource = source

  fun scope(): CoroutineScope = scope

  class AuthTokenSource {
    val authTokenFlow = MutableSharedFlow<EnterpriseAuthTokenResult>(replay = 1)
  }
}
