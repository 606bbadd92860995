package com.intellij.platform.split.connection.k.R

/** A connection failure that a new attempt will not mend. */
open class S(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A connection failure that a new attempt may mend. */
open class k(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** A connection failure that ends the connection. */
open class R(message: String?, cause: Throwable? = null) : Exception(message, cause)
