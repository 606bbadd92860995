/*
 * Tracks one guest's connection to a shared project session and reports its connect and disconnect
 * events both to a guest reporter taken from the join-link data and to the lifecycle statistics
 * logger. start must run first: it captures the session id, the client connection, its connection
 * info and the reporter, then reports the connect on an IO coroutine. reportConnectionDuration
 * later reads the connection state and guest count, takes the elapsed value against
 * connectionStartMillis and reports the disconnect in a background child coroutine. Log messages
 * come from a companion string table, which is filled once by unpack and read lazily through
 * decrypt.
 */
package com.intellij.cwm.host.session.lifecycle

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.host.reporting.ClientMonikers
import com.intellij.cwm.host.reporting.GuestReporter
import com.intellij.cwm.connection.lobby.tasks.LicenseRecord
import com.intellij.cwm.host.session.protocol.ProtocolService
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.core.ClientConnection
import com.intellij.platform.split.connection.core.ConnectionClosed
import com.intellij.platform.split.connection.core.model.info.SplitConnection
import com.intellij.platform.split.connection.core.remote.RemoteClientConnection
import com.jetbrains.codeWithMe.client.ClientDescriptor
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationTargetException

class GuestLifecycleService(private val session: ClientProjectSession, private val scope: CoroutineScope) : LifetimedService() {
    companion object {
        /**
         * Per-position XOR mask used by unpack; a character at index i uses entry i % 7, combined
         * with the call's key.
         */
        private val UNPACK_KEYS = intArrayOf(28, 8, 102, 62, 113, 117, 40)
        /**
         * Lookup table used by decrypt; the first character of an encrypted entry, masked to 8
         * bits, selects the starting offset for both running keys.
         */
        private val DECRYPT_OFFSETS = intArrayOf(
                46, 159, 141, 107, 78, 53, 255, 227, 95, 43, 182, 157, 119, 136, 97, 18,
                184, 96, 54, 115, 246, 196, 56, 225, 127, 128, 222, 197, 153, 198, 29, 57,
                175, 248, 19, 12, 169, 251, 38, 232, 236, 212, 39, 93, 249, 129, 7, 44,
                203, 92, 22, 73, 2, 162, 252, 233, 26, 230, 130, 82, 86, 48, 207, 235,
                216, 234, 242, 125, 154, 168, 140, 28, 170, 163, 192, 176, 139, 161, 0, 58,
                91, 61, 243, 118, 84, 220, 10, 240, 121, 106, 167, 215, 218, 4, 36, 223,
                23, 104, 24, 191, 149, 231, 177, 67, 148, 160, 98, 124, 135, 49, 229, 221,
                68, 228, 171, 85, 83, 174, 114, 237, 158, 6, 41, 193, 15, 69, 40, 62,
                3, 42, 108, 145, 87, 241, 137, 50, 126, 17, 66, 239, 219, 55, 213, 253,
                151, 133, 247, 27, 16, 112, 155, 201, 178, 164, 45, 120, 63, 11, 250, 76,
                47, 60, 101, 132, 147, 142, 1, 166, 79, 179, 37, 9, 51, 185, 238, 34,
                146, 183, 217, 21, 88, 205, 74, 173, 64, 71, 214, 195, 99, 65, 194, 156,
                52, 75, 111, 105, 20, 245, 254, 89, 13, 123, 117, 94, 188, 100, 113, 165,
                72, 202, 208, 187, 122, 143, 244, 5, 224, 206, 116, 30, 80, 226, 77, 102,
                190, 181, 180, 189, 152, 186, 209, 25, 150, 144, 14, 109, 31, 172, 59, 200,
                90, 138, 35, 211, 134, 70, 131, 103, 199, 81, 204, 110, 8, 33, 210, 32,
        )
        /**
         * Both arrays share one index space: an entry of encryptedStrings is decoded at most once
         * into the same slot of decryptedStrings.
         */
        private val encryptedStrings = arrayOfNulls<String>(17)
        private val decryptedStrings = arrayOfNulls<String>(17)

        init {
            val unpacked = unpack("", '\u000e'.code, 18, 0)
            // The second call starts filling at the count returned by the first, so its entries
            // follow the first batch in the table.
            unpack("", 'G'.code, 87, unpacked)
        }

        private val LOG = Logger.getInstance(GuestLifecycleService::class.java)

        // Splits a packed literal into length-prefixed entries of the string table.
        private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
            // Returns the next free table index, so calls can be chained to append batches. After
            // each entry, the character at the current offset gives the next entry's length and is
            // skipped; the loop ends once offset reaches the end of the packed text. Each entry is
            // interned before it is stored.
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = packed.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor UNPACK_KEYS[i % 7])).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                offset += length
                if (offset >= packed.length) return count
                length = packed[offset].code
                offset++
            }
        }

        // Decodes one entry of the string table on first use and caches it.
        private fun decrypt(index: Int, key: Int, seed: Int): String {
            // The slot is the index mixed with the seed and a fixed constant, then cut to 16 bits;
            // the result must fall inside the 17-entry table, or the array access throws.
            val slot = (index xor seed xor 0xffff8221.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val offset = DECRYPT_OFFSETS[chars[0].code and 0xff]
                val mixed = key xor seed
                // Even and odd positions each keep a running 8-bit key: one starts from the low
                // byte of key xor seed, the other from the next byte, each minus the table offset
                // and wrapped into 0..255. For example, a low byte of 10 with offset 30 gives -20,
                // which becomes 236.
                var even = (mixed and 0xff) - offset
                if (even < 0) even += 256
                var odd = ((mixed and 0xffff) ushr 8) - offset
                if (odd < 0) odd += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        // The key rotates right by 3 bits within a byte and then mixes in the
                        // decoded character, so every later character depends on the earlier ones.
                        // For example, 9 (00001001) rotates to 33 (00100001) before the XOR.
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }

        // Resolves a long value through the indirect reflective call table.
        private fun invokeHidden(key: Long, seed: Long): Long {
            // Calls a static method chosen by key and seed through reflection and casts the result
            // to Long. An InvocationTargetException is unwrapped so callers see the exception the
            // method itself threw.
            val arguments = ReflectiveCalls.arguments()
            val method = ReflectiveCalls.method(key, seed)
            try {
                return method.invoke(null, *arguments) as Long
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        // Form of the transport type handed to the guest reporter.
        private fun reportedTransport(type: TransportType): String = type.name
    }

    /**
     * Set only by start; reportConnectionDuration dereferences it with !!, so calling it before
     * start throws.
     */
    private var clientConnection: ClientConnection? = null
    /**
     * Read by logGuestConnected and reportGuestDisconnected, so those use the info captured at
     * start, not a fresh lookup.
     */
    var connectionInfo: SplitConnection? = null
    private var sessionId: String? = null
    private var guestModel: GuestReporter? = null
    /**
     * Taken when the service is constructed; reportConnectionDuration subtracts it from a later
     * value of the same call table to get the duration that is reported in milliseconds.
     */
    private var connectionStartMillis = invokeHidden(-6699972307204862977L, 114868068983504L)

    fun start() {
        val currentProtocol = ProtocolService.getInstance(session.project).protocol()
        val connectionClient = (currentProtocol as ConnectionManager).clients().forClient(session.clientId)
        val backendJoinLinkManager = BackendJoinLinkManager.getInstance(session.project)
        sessionId = backendJoinLinkManager.currentSessionId
        clientConnection = connectionClient.channel().connection()
        connectionInfo = clientConnection?.connectionInfo()

        // Stays null unless the join-link data is a LicenseRecord whose source yields a reporter;
        // the later send calls then skip the reporter.
        guestModel = (backendJoinLinkManager.joinLinkData as? LicenseRecord)?.guestReporterSource()?.reporter()

        // A missing reporter is logged as an error only outside runs from sources and integration
        // tests; start goes on in every case.
        if (guestModel == null &&
                !PluginManagerCore.isRunningFromSources() &&
                !ApplicationManagerEx.isInIntegrationTest()
        ) {
            LOG.error(decrypt(-1626185490 + -(-23324).toChar().code, -1626185490 + -(-28641).toChar().code,
                    80987529559593L.toInt()))
        }

        // Statistics logging runs before the reporter call. It catches its own failures, so the
        // reporter call still runs if logging throws.
        scope.launch(Dispatchers.IO) {
            logGuestConnected()
            reportGuestConnected(currentProtocol)
        }
    }

    fun reportConnectionDuration() {
        val currentProtocol = ProtocolService.getInstance(session.project).protocol()

        // The reason is picked by whether the connection state is ConnectionClosed at the moment
        // of the call; any other state gets the second string.
        val disconnectReason = when (clientConnection!!.state().value) {
            is ConnectionClosed -> decrypt(1830523620 + (-11656).toChar().code,
                    -1830523620 + -(-21163).toChar().code, 28830284900222L.toInt())
            else -> decrypt(1830523620 + (-11657).toChar().code, 1830523620 + (-28833).toChar().code,
                    28830284900222L.toInt())
        }

        val clientConnectionDuration = invokeHidden(-1825478546201981359L, 28830284900222L) - connectionStartMillis
        // Guest count and user are read now, before launching, so the logged values reflect the
        // time of this call.
        val currentGuests = session.project.service<GuestCounter>().guestCount()
        val currentUser = FollowMeManager.getInstance(session.project).getUser(session.clientId)

        val backendSessionId = sessionId
        // Without a session id from start, neither the reporter nor the statistics logger is told
        // about the disconnect.
        if (backendSessionId == null) {
            LOG.error(decrypt(1830523620 + (-11658).toChar().code, -1830523620 - 29104, 28830284900222L.toInt()))
        } else {
            scope.launchChildBackground {
                // The reporter is called before the statistics log, and both run in a background
                // child of the service scope.
                reportGuestDisconnected(currentProtocol as ConnectionManager, clientConnectionDuration, disconnectReason)
                logGuestDisconnected(clientConnectionDuration, currentGuests, currentUser, backendSessionId)
            }
        }
    }

    private suspend fun reportGuestDisconnected(
            connectionManager: ConnectionManager,
            clientConnectionDurationInMillis: Long,
            disconnectReason: String,
    ) {
        try {
            val info = connectionInfo
            if (info == null) {
                LOG.error(decrypt(-1139522580 + -(-14834).toChar().code, -1139522580 + -(-5477).toChar().code,
                        42259322830841L.toInt()))
                return
            }
            // Moniker and subject come only from a RemoteClientConnection whose endpoint model is
            // a ClientDescriptor; otherwise both are sent as null.
            val clientDescriptor =
                    (clientConnection as? RemoteClientConnection)?.endpoint()?.clientModel() as? ClientDescriptor
            val disconnectedClientMoniker = clientDescriptor?.let { ClientMonikers.moniker(it) }
            val disconnectedUserSubject = clientDescriptor?.userSubject()
            val connectionDescriptor = connectionManager.describe(info)
            sendGuestDisconnected(
                    info.transportType(),
                    connectionDescriptor.anonymizedInstallId(),
                    clientConnectionDurationInMillis,
                    disconnectedClientMoniker,
                    disconnectReason,
                    disconnectedUserSubject,
            )
        } catch (t: Throwable) {
            LOG.warn(decrypt(-1139522580 + -(-14835).toChar().code, 1139522580 + (-11086).toChar().code,
                    42259322830841L.toInt()) + t.message, t)
        }
    }

    private suspend fun reportGuestConnected(connectionManager: ConnectionManager) {
        try {
            // The connection is looked up again through the connection manager, not taken from the
            // fields that start set.
            val connectionClient = connectionManager.clients().forClient(session.clientId)
            val connection = connectionClient.channel().connection()
            val info = connection.connectionInfo()
            if (info == null) {
                LOG.error(decrypt(1190377740 - 24944, 1190377740 - 19867, 16079167215028L.toInt()))
                return
            }
            val clientDescriptor =
                    (connection as? RemoteClientConnection)?.endpoint()?.clientModel() as? ClientDescriptor
            val connectedClientMoniker = clientDescriptor?.let { ClientMonikers.moniker(it) }
            val connectedUserSubject = clientDescriptor?.userSubject()
            val connectionDescriptor = connectionManager.describe(info)
            sendGuestConnected(
                    info.transportType(),
                    connectionDescriptor.anonymizedInstallId(),
                    connectedClientMoniker,
                    connectedUserSubject,
            )
        } catch (t: Throwable) {
            LOG.warn(decrypt(1190377740 - 24941, -1190377740 - -(-24373).toChar().code,
                    16079167215028L.toInt()) + t.message, t)
        }
    }

    private fun logGuestConnected() {
        try {
            // Counts every guest-kind session of the project at logging time, including this one
            // if it is registered by then.
            val currentGuests = ClientSessionsManager.getProjectSessions(session.project, ClientKind.GUEST).size
            val currentPermissions = CwmSharedPermissionManager
                    .getInstance(session.project)
                    .getClientPermissionModel(session)
            // A null session id or null connectionInfo throws here; the catch below turns it into
            // a warning, and nothing is logged for the connect.
            val sessionId = BackendJoinLinkManager.getInstance(session.project).currentSessionId!!
            CodeWithMeLifecycleLogger.onCwmGuestConnected(
                    sessionId,
                    session.clientId,
                    currentGuests,
                    currentPermissions.toStatisticsData(),
                    connectionInfo!!.transportType(),
                    AppMode.isRemoteDevHost(),
            )
        } catch (t: Throwable) {
            LOG.warn(decrypt(-934135890 - 18154, 934135890 + 32277, 120981572973289L.toInt()) + t.message, t)
        }
    }

    private fun logGuestDisconnected(
            clientConnectionDurationInMillis: Long,
            currentGuests: Int,
            user: RdUserModel,
            sessionId: String,
    ) {
        try {
            // Integer division truncates to whole minutes; for example, 179999 ms gives 179 s and
            // then 2 minutes.
            val clientConnectionDuration = clientConnectionDurationInMillis / 1000 / 60
            CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
                    sessionId,
                    ClientId(user.userId.clientIdValue),
                    currentGuests,
                    clientConnectionDuration.toInt()
            )
        } catch (t: Throwable) {
            LOG.warn(decrypt(1376628210 + (-15113).toChar().code, -1376628210 + -(-14705).toChar().code,
                    132060277764293L.toInt()) + t.message, t)
        }
    }

    private suspend fun sendGuestConnected(
            transportType: TransportType,
            clientAnonymizedInstallId: String,
            connectedClientMoniker: String?,
            connectedUserSubject: String?,
    ) {
        // With no reporter, the connect is dropped; it is logged as an error only outside runs
        // from sources and integration tests.
        if (guestModel == null) {
            if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
                LOG.error(decrypt(-1313583540 - -(-12959).toChar().code, -1313583540 - -(-7141).toChar().code,
                        13453151082882L.toInt()))
            }
            return
        }
        // The reporter call is wrapped in withExponentialRetry(2.0, 3); an exception that escapes
        // it reaches the catch in reportGuestConnected.
        withExponentialRetry(2.0, 3) {
            guestModel!!.onGuestConnected(reportedTransport(transportType), clientAnonymizedInstallId,
                    connectedClientMoniker, connectedUserSubject)
        }
    }

    private suspend fun sendGuestDisconnected(
            transportType: TransportType,
            clientAnonymizedInstallId: String,
            clientConnectionDurationInMillis: Long,
            disconnectedClientMoniker: String?,
            disconnectReason: String,
            disconnectedUserSubject: String?,
    ) {
        // Same guard as sendGuestConnected: with no reporter, the disconnect is dropped, and an
        // error is logged only outside runs from sources and integration tests.
        if (guestModel == null) {
            if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
                LOG.error(decrypt(400549920 - (-11650).toChar().code, 400549920 - 30918, 83077151889292L.toInt()))
            }
            return
        }
        withExponentialRetry(2.0, 3) {
            // The reporter receives the transport as its enum name, together with the full
            // millisecond duration rather than the minute count used for statistics.
            guestModel!!.onGuestDisconnected(reportedTransport(transportType), clientConnectionDurationInMillis,
                    disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
        }
    }
}
