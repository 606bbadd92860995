/*
 * Creates STUN/TURN request messages through a caller's factory, giving each one a fresh
 * transaction id.
 */
package com.intellij.platform.split.connection.network.turn.message.request

import com.intellij.openapi.diagnostic.Logger
import org.ice4j.message.Message
import org.ice4j.stack.TransactionID

/** Makes STUN/TURN requests, each with a new transaction id. */
object TurnRequestCreator {
  private val logger = Logger.getInstance(TurnRequestCreator::class.java)

  fun create(name: String, factory: (TransactionID) -> Message): Message {
    val transactionId = TransactionID.createNewTransactionID()
    return factory(transactionId).also {
      // The id is set again after the factory runs, so the message carries this id even if the
      // factory used another.
      it.transactionID = transactionId.bytes
      if (logger.isTraceEnabled) logger.trace("$name request $transactionId")
    }
  }
}
