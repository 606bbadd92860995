/*
 * Supplies a suspending callback taking a lifetime and a socket address; its invoke body is empty,
 * so each call returns without doing anything.
 */
package com.intellij.cwm.connection.lobby.tasks

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

internal class AddressLifetimeLambda : suspend (Lifetime, InetSocketAddress) -> Unit {
    override suspend fun invoke(lifetime: Lifetime, address: InetSocketAddress) {
    }
}
