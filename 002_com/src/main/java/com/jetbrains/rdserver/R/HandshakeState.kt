package com.jetbrains.rdserver.R

/** What the host decided about a client that asks to connect. */
enum class HandshakeState { USER_DECLINED, GUEST_LIMIT_REACHED, ACCEPTED, PASSWORD_REQUESTED }
