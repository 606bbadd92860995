package com.intellij.platform.split.connection.k.S

/** Settings of a connection. */
interface L

/** Statistics of a connection. */
interface h

/** A buffer of a connection. */
interface x
