package com.intellij.platform.split.connection.R

/** How the host answers a client's handshake on one of its wires. */
enum class x { ACCEPTED, DECLINED, USER_DECLINED, GUEST_LIMIT_REACHED, PASSWORD_REQUIRED }
