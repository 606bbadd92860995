package com.intellij.cwm.enterprise.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

internal class AuthTokenStateLambda(private val provider: AuthTokenProvider) {

  suspend operator fun invoke(scope: CoroutineScope): StateFlow<EnterpriseAuthTokenResult> {
    val authToken = provider.authTokenSource().authTokenFlow
    // The flow is shared in the provider's own scope, not in the caller's scope.
    return authToken.stateIn(provider.scope())
  }
}
