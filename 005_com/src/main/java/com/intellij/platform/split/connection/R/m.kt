package com.intellij.platform.split.connection.R

/** The state of a connection. */
open class m
