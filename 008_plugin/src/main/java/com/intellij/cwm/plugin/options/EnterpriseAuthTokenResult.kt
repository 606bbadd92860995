package com.intellij.cwm.plugin.options

/** What the enterprise server answered for an auth token: the token, or none. */
data class EnterpriseAuthTokenResult(val token: String?)
