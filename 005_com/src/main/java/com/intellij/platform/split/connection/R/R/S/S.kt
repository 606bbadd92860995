package com.intellij.platform.split.connection.R.R.S

import com.intellij.platform.split.connection.R.R.T

/** The acceptor of a connected session: gives the session that is pending on the connection. */
fun interface S {
  fun R(): T
}
