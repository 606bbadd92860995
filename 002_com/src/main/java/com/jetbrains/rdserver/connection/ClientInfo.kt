package com.jetbrains.rdserver.connection

/** A client that asks to connect: the name it goes by, and its id. */
data class ClientInfo(val name: String, val id: String)
