/*
 * Closed set of message types, each with a kind label and a suspending process step.
 */
package com.jetbrains.thinclient.connection.messages

sealed interface Message {
    suspend fun process()
    val kind: String
}
