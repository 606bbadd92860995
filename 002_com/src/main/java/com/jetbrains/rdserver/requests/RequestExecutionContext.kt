package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession

/** A client's request as the backend executes it: the session of the client that sent it. */
class RequestExecutionContext(val appSession: ClientAppSession)
