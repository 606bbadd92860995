package com.intellij.platform.split.connection.transport.creation.errors

/** No transport could be created. */
class TransportCreationException(message: String) : Exception(message)
