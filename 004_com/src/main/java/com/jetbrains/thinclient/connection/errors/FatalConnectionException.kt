package com.jetbrains.thinclient.connection.errors

/** A failure that ends the thin client's connection: no new attempt is made. */
class FatalConnectionException(message: String?, cause: Throwable? = null) : com.intellij.platform.split.connection.k.R.R(message, cause)
