package com.jetbrains.thinclient.connection.exceptions

/** The host declined the connection or did not answer it. */
class ConnectionStateHandler(message: String) : Exception(message)
