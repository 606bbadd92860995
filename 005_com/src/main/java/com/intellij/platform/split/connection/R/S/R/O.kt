package com.intellij.platform.split.connection.R.S.R

/** The result of a pending session once it is open. */
class O
