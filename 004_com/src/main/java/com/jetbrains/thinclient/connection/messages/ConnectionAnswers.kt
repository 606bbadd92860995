package com.jetbrains.thinclient.connection.messages

/** The host asks the client to authenticate before it connects. */
class AuthRequired

/** The host answered in a binary form the client doesn't read. */
class BinaryMessage

/** The host closed the connection: its build [buildNumber] needs a client of at least [minBuildNumber]. */
class CloseMessage(val buildNumber: String, val minBuildNumber: String)
