/*
 * Keeps the server's list of forwarded ports, adds direct and reverse forwards after checking them
 * against that list, and lists or removes them on the event dispatch thread. createDirectPort and
 * createReversePort each build a ForwardedPortImpl, run ForwardedPortValidator over a snapshot of
 * forwardedPorts, and add to the single mutable ViewableList only when validation returns null;
 * the reverse path also suspends until the controller session confirms. A companion-level
 * strictMode flag, shared by every instance, switches many checks between two branches, so
 * setStrictMode has to be called before ports are created. Log and error texts come from an
 * encoded table through decodeString, which decodes each entry once and caches it.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.getApplication
import com.jetbrains.codeWithMe.model.getPortForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Abstract base that subclasses build on; they reach the list only through the protected creators,
 * removePort and the getPorts overloads.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
    /**
     * Reactive switch that starts false; port creation goes through assertPortForwardingEnabled,
     * which needs this to be true before any port is built.
     */
    val portForwardingEnabled: Property<Boolean> = Property(false)

    override val isPortForwardingEnabled: Boolean
        get() = portForwardingEnabled.value

    /**
     * The one backing list of live ports; within this class only createDirectPort,
     * createReversePort and removePort change it, and as a ViewableList it notifies its
     * subscribers of each add and remove.
     */
    private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

    /**
     * Read-only view of the same list object, not a copy, so anyone viewing it sees later adds and
     * removes.
     */
    internal val forwardedPorts: IViewableList<ForwardedPortImpl>
        get() = mutableForwardedPortsList

    @Deprecated("Please use tryCreatePort() method instead.")
    protected fun createPort(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPort {
        val result = createDirectPort(portNumber, configuration, presentation, labels)
        if (isStrictMode && result is PortForwardingResult.Success) {
            return result.port
        }
        result as PortForwardingResult.Error
        // In strict mode, a PortAlreadyForwarded result decides which side to search: the frontend
        // side for a per-client reversed configuration, the backend side otherwise; any other
        // error becomes an IllegalStateException carrying the result's message.
        val isPerClient = if (isStrictMode) when(result) {
            is PortForwardingResult.PortAlreadyForwarded -> {
                isPerClientReversedForwardedPort(configuration)
            }
            else -> throw IllegalStateException(result.message.toString())
        } else {
            result is PortForwardingResult.PortAlreadyForwarded
        }

        // The filter is by port number; single() below needs exactly one matching port and throws
        // if it finds none or several.
        val filteredOutPorts = if (isPerClient) {
            with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }
        } else {
            with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        }
        // The conflicting port is attached to the exception so the caller can inspect or remove
        // it.
        throw PortAlreadyForwardedException(
            result.message,
            filteredOutPorts.single(),
        )
    }

    /**
     * Must run on the event dispatch thread, which the assertion below checks, so reads and writes
     * of the list are not interleaved across threads.
     */
    protected fun createDirectPort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet(),
    ): PortForwardingResult {
        // Key shared by every decodeString call in this method; it selects and unlocks the table
        // entries for its log texts.
        val stringKey = 94821371527422L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        val shouldNotThrowExceptions = isNotStrictMode

        assertPortForwardingEnabled()

        // The port is built before validation so the validator can compare its full configuration
        // with the existing ports.
        val forwardedPort = ForwardedPortImpl
            .create(
                portNumber,
                labels,
                configuration,
                presentation,
            )

        // toList() passes a copy of the current ports, so the validator works on a fixed set even
        // if the list changes afterwards.
        val validationResult = ForwardedPortValidator
            .validatePort(forwardedPorts.toList(), forwardedPort)
        // A non-null result means the validator rejected the port, and that result is returned
        // unchanged; null means accepted and creation goes on.
        if (shouldNotThrowExceptions
            || validationResult != null
        ) {
            return validationResult!!
        }

        val configurationType = forwardedPort.configuration::class.java.simpleName
        // getMoniker runs before the port is added, so a configuration that is neither URL
        // exposure nor TCP forwarding throws here and leaves the list untouched.
        val additionalParams = getMoniker(configuration)

        // Logs the port number, configuration class, moniker and labels before the add, so a
        // failure during the add still leaves a trace.
        logger.info("${decodeString(1378594260 - 47443, -1378594260 - -63515, stringKey)}$portNumber" +
                "${decodeString(1378594260 - 47430, -1378594260 - -55906, stringKey)}$configurationType" +
                "${decodeString(1378594260 - 47429, -1378594260 - -55055, stringKey)}$additionalParams" +
                "${decodeString(1378594260 - 47432, -1378594260 - -60499, stringKey)}$labels")

        // Adding fires the list's add event; from this point on, validation of later ports sees
        // this one as taken.
        mutableForwardedPortsList.add(forwardedPort)

        logger.info("${decodeString(1378594260 - 47431, -1378594260 - -54937, stringKey)}$portNumber")
        return PortForwardingResult.Success(forwardedPort)
    }

    /**
     * Suspending variant for reverse forwards; unlike the direct path, a user must accept the
     * forward before the port is added.
     */
    protected suspend fun createReversePort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet(),
    ): PortForwardingResult? {
        val shouldNotThrowExceptions = isNotStrictMode
        ThreadingAssertions.assertEventDispatchThread()

        assertPortForwardingEnabled()

        val forwardedPort = ForwardedPortImpl
            .create(
                portNumber,
                labels,
                configuration,
                presentation,
            )

        // Validate the port before asking for confirmation
        val validationResult = ForwardedPortValidator
            .validatePort(forwardedPorts.toList(), forwardedPort)

        // Same short-circuit as the direct path: a rejection from the validator is returned before
        // the user is ever asked.
        if (shouldNotThrowExceptions || validationResult != null) {
            return validationResult
        }

        // Suspends until the controller session replies; the validation above was done before this
        // wait, and a refusal returns DeclinedByUsers with the list unchanged.
        val isForwardingConfirmed = isForwardingConfirmed(portNumber)
        if (!isForwardingConfirmed) {
            return PortForwardingResult.DeclinedByUsers(portNumber)
        }

        // The port is added only after a positive answer, so a declined request never shows up in
        // forwardedPorts.
        mutableForwardedPortsList.add(forwardedPort)

        logger.info("${decodeString(-479191920 - -30015, 479191920 - 26525, 122165570610618L.toInt())}$portNumber")
        return PortForwardingResult.Success(forwardedPort)
    }

    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val stringKey = 36110263841370L.toInt()
        val targetPortNumber = port.targetPortNumber
        // The attempt is logged before the membership check, so removals of unknown ports are
        // logged too.
        logger.info("${decodeString(-1821217650 - -22949, -1821217650 - -6372, stringKey)}$targetPortNumber")
        val contains = mutableForwardedPortsList.contains(port)
        if (!isStrictMode) {
            return contains
        }
        // In strict mode the port is marked invalid before it leaves the list, so code that still
        // holds the ForwardedPort can tell it is no longer live.
        return if (contains) {
            (port as ForwardedPortImpl).setValid(false)
            mutableForwardedPortsList.remove(port)
        } else {
            // An unknown port is not an error: it is reported at debug level only, and the method
            // returns false.
            if (logger.isDebugEnabled) {
                logger.debug("${decodeString(-1821217650 - -22946, -1821217650 - -21299, stringKey)}${port.targetPortNumber}" +
                        decodeString(-1821217650 - -22947, 1821217650 - 16510, stringKey), null)
            }
            false
        }
    }

    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> {
        return ArrayList<ForwardedPort>()
            .also { filteredPorts ->
                mutableForwardedPortsList.forEach {
                    if (!isStrictMode) {
                        @Suppress("UNCHECKED_CAST")
                        return it.labels as List<ForwardedPort>
                    }
                    if (it.labels.contains(label)) {
                        filteredPorts.add(it)
                    }
                }
            }
    }

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> = mutableForwardedPortsList.toList()

    @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
    @RequiresEdt
    override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
        return with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(
            PortDirectionType.DIRECT,
            hostPortNumber,
        ) }
    }

    private fun assertPortForwardingEnabled() {
        // require throws IllegalArgumentException; its message is decoded only when the check
        // fails, because the lambda runs lazily.
        require(isStrictMode && isPortForwardingEnabled) {
            decodeString(623631060 + 848, -623631060 - 8958, 30915798231625L.toInt())
        }
    }

    /**
     * Gives the text logged after the configuration class: the exposed URL for URL exposure or the
     * type name for TCP forwarding.
     */
    private fun getMoniker(configuration: PortConfiguration): String {
        val stringKey = 45077801413002L.toInt()
        if (isNotStrictMode) {
            if (configuration !is PortConfiguration.UrlExposure) {
                error("${decodeString(2119664040 - 25540, 2119664040 - 30595, stringKey)}${configuration::class.java}")
            }
            return (configuration as PortConfiguration.TcpForwarding).type.toString()
        }
        // Any other configuration kind ends in error(), an IllegalStateException naming the
        // configuration's class.
        return when (configuration) {
            is PortConfiguration.UrlExposure -> configuration.exposedUrl
            is PortConfiguration.TcpForwarding -> configuration.type.toString()
            else -> error("${decodeString(2119664040 - 25540, 2119664040 - 30595, stringKey)}${configuration::class.java}")
        }
    }

    /**
     * Checks that a port can be accepted in the global or per-client scope and throws
     * IllegalStateException or PortAlreadyForwardedException otherwise.
     */
    private fun checkPort(port: ForwardedPort, isPerClientScope: Boolean) {
        val stringKey = 86918699020923L.toInt()
        val portsRange = PortForwardingConfiguration.validPortsRange

        val portNumber = port.targetPortNumber
        // In strict mode the target number must lie inside validPortsRange; check throws
        // IllegalStateException with the number in its message.
        val isInRange = if (isStrictMode) portNumber in portsRange else portsRange.first <= portNumber
        check(isInRange) {
            "${decodeString(1445833170 + 7234, 1445833170 + 7139, stringKey)}${port.targetPortNumber}" +
                    decodeString(1445833170 + 7241, -1445833170 - -9938, stringKey)
        }

        with(port.configuration) {
            // Cases are tried in order and the first match wins: a global configuration checked in
            // per-client scope does not match case 1 and reaches the error branch unless a later
            // case matches it.
            when {
                // Without strict mode only globally forwarded ports are accepted
                isNotStrictMode -> check(isGlobalForwardedPort(this)) {
                    "${decodeString(1445833170 + 7240, -1445833170 - -9740, stringKey)}${this::class.java.name}"
                }

                // 1. A usual port forwarding
                isGlobalForwardedPort(this) && !isPerClientScope -> {
                    // A global forward conflicts with any backend-side forward of the same target
                    // number.
                    assertPortNotForwarded(port.targetPortNumber)
                    return
                }

                // 2. Per-client port
                this is PerClientTcpForwardingConfigurationImpl && isPerClientScope -> {
                    // Per-client ports check their preferred number against the range as well as
                    // the target number against existing forwards.
                    assertPortNumber(this.attributes.preferredPortNumber)
                    assertPortNotForwarded(port.targetPortNumber)
                    return
                }

                // 3. Per-client reversed port
                this is PerClientTcpReversedForwardingConfigurationImpl && isPerClientScope -> {
                    // Reversed per-client ports go through the same two checks as plain per-client
                    // ports.
                    assertPortNumber(this.attributes.preferredPortNumber)
                    assertPortNotForwarded(port.targetPortNumber)
                    return
                }

                // 4. Exposed port
                isExposedPort(this) -> {
                    // Exposed ports return without the already-forwarded check, so several
                    // exposures of the same number pass here.
                    return
                }

                else -> error("${decodeString(1445833170 + 7240, -1445833170 - -9740, stringKey)}${this::class.java.name}")
            }
        }

    }

    /**
     * In strict mode throws IllegalStateException when the number lies outside validPortsRange.
     */
    private fun assertPortNumber(portNumber: Int) {
        val portsRange = PortForwardingConfiguration.validPortsRange
        val isInRange = if (isStrictMode) portNumber in portsRange else portNumber <= portsRange.last
        check(isInRange) {
            "${decodeString(-1211217870 - -10954, 1211217870 + 3602, 18286759528094L.toInt())}$portNumber"
        }
    }

    /**
     * Same range check as assertPortNumber, but its message includes the allowed range as well as
     * the rejected number.
     */
    private fun assertPortNumberInRange(portNumber: Int) {
        val stringKey = 99139316552062L.toInt()
        val portsRange = PortForwardingConfiguration.validPortsRange
        val isInRange = if (isStrictMode) portNumber in portsRange else portNumber <= portsRange.last
        check(isInRange) {
            "${decodeString(-1413589950 - -53467, 1413589950 - 58478, stringKey)}${PortForwardingConfiguration.validPortsRange}" +
                    "${decodeString(-1413589950 - -53464, 1413589950 - 50048, stringKey)}$portNumber"
        }
    }

    private fun assertPortNotForwarded(portNumber: Int) {
        val stringKey = 31423219144845L.toInt()
        // Only backend-side forwards of this number count as a conflict; frontend-side entries are
        // ignored.
        val localForwards = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        val localForwardsPredicate = if (isStrictMode) {
            localForwards.isNotEmpty()
        } else {
            localForwards.isEmpty()
        }
        // first() reports the earliest listed conflicting port in the exception.
        if (localForwardsPredicate) throw PortAlreadyForwardedException(
            "${decodeString(1238349360 + 63160, -1238480430 - -65464, stringKey)}$portNumber" +
                    decodeString(1238349360 + 63163, 1238349360 + 53590, stringKey),
            localForwards.first()
        )
    }

    /**
     * In strict mode, looks up the application's controller session, asks it through the
     * protocol's port forwarding model whether the reverse forward is allowed, suspends for the
     * answer and logs it.
     */
    private suspend fun isForwardingConfirmed(portNumber: Int)
        = (if (isStrictMode) getControllerSessionOrNull(getApplication()) else null)
            .also {
                // Without a controller session there is no one to ask, so checkNotNull throws
                // IllegalStateException naming the port.
                checkNotNull(it) {
                    "${decodeString(1922010480 - 65052, 1922010480 - 52559, 137140227717939L.toInt())}$portNumber"
                }
            }
            .let { getPortForwardingModel(getProtocol(it!!)).askReverseForwardingConfirmation }
            .startSuspending(portNumber)
            .also {
                logger.info("${decodeString(1922010480 - 65029, -1922010480 - -59388, 137140227717939L.toInt())}$portNumber" +
                        "${decodeString(1922010480 - 65030, -1922010480 - -53009, 137140227717939L.toInt())}$it")
            }

    /**
     * State held here is static and shared by all instances of every subclass.
     */
    companion object {
        /**
         * Starts true; setStrictMode changes it for every instance at once.
         */
        private var strictMode = true

        @JvmStatic
        fun setStrictMode(strict: Boolean) {
            strictMode = strict
        }

        @JvmStatic
        val isStrictMode: Boolean
            get() = strictMode

        @JvmStatic
        val isNotStrictMode: Boolean
            get() = !strictMode

        /**
         * Filled once, when the companion is first initialized, and never written again.
         */
        private val encodedStrings: Array<String?> = unpackStringTable()

        /**
         * Per-slot cache of decoded texts, the same size as the encoded table; null means the slot
         * has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(36)

        private val logger: Logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

        // Splits the two packed segments into the encoded string table
        private fun unpackStringTable(): Array<String?> {
            // Room for 36 entries; count grows by one per chunk, so a 37th chunk would throw
            // ArrayIndexOutOfBoundsException.
            val strings = arrayOfNulls<String>(36)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            // Only the first chunk's length is fixed; each later length is read from the character
            // that follows the previous chunk.
            var chunkLength = 6
            // Starts at -1 because the loop increments before reading; the first chunk covers
            // positions 0 to 5, the length character sits at 6, and the next chunk starts at 7.
            var position = -1
            var xorBase = 38
            var lastSegment = false
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every 7 characters and is XORed with the segment's xorBase,
                    // so the same character decodes differently at different places in a chunk.
                    val mask = when (index % 7) {
                        0 -> 5
                        1 -> 80
                        2 -> 123
                        3 -> 86
                        4 -> 49
                        5 -> 66
                        else -> 25
                    }
                    chars[index] = (chars[index].code xor (xorBase xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Each decoded chunk fills the next slot in order, so a slot number is simply the
                // chunk's position across both segments.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < packedLength) {
                    chunkLength = packed[position].code
                    continue
                }
                // After the second segment the loop ends; after the first it restarts with the
                // second segment, a new xorBase and a new first-chunk length.
                if (lastSegment) {
                    break
                }
                packed = ""
                packedLength = packed.length
                chunkLength = '/'.code
                position = -1
                xorBase = 42
                lastSegment = true
            }
            return strings
        }

        // Decodes an entry of the string table once and caches the result
        private fun decodeString(slotKey: Int, cipherKey: Int, callerKey: Int): String {
            // The slot comes from XORing the three keys with a fixed value and keeping 16 bits; a
            // result of 36 or more throws on the array access.
            val slot = (slotKey xor callerKey xor 0x3478) and 0xffff
            // Only the first call for a slot decodes; later calls return the cached text even if
            // they pass a different cipherKey.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character picks a shift from the fixed table;
                // that character is itself decoded in the loop below.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 82
                    1 -> 234
                    2 -> 32
                    3 -> 60
                    4 -> 172
                    5 -> 167
                    6 -> 143
                    7 -> 117
                    8 -> 129
                    9 -> 88
                    10 -> 3
                    11 -> 155
                    12 -> 16
                    13 -> 111
                    14 -> 246
                    15 -> 148
                    16 -> 214
                    17 -> 151
                    18 -> 53
                    19 -> 136
                    20 -> 83
                    21 -> 215
                    22 -> 139
                    23 -> 95
                    24 -> 245
                    25 -> 10
                    26 -> 123
                    27 -> 35
                    28 -> 25
                    29 -> 26
                    30 -> 68
                    31 -> 223
                    32 -> 20
                    33 -> 12
                    34 -> 13
                    35 -> 4
                    36 -> 112
                    37 -> 118
                    38 -> 179
                    39 -> 218
                    40 -> 226
                    41 -> 18
                    42 -> 92
                    43 -> 237
                    44 -> 189
                    45 -> 115
                    46 -> 40
                    47 -> 142
                    48 -> 100
                    49 -> 103
                    50 -> 178
                    51 -> 65
                    52 -> 166
                    53 -> 0
                    54 -> 39
                    55 -> 164
                    56 -> 71
                    57 -> 174
                    58 -> 131
                    59 -> 102
                    60 -> 196
                    61 -> 17
                    62 -> 163
                    63 -> 162
                    64 -> 201
                    65 -> 96
                    66 -> 236
                    67 -> 229
                    68 -> 124
                    69 -> 72
                    70 -> 147
                    71 -> 69
                    72 -> 24
                    73 -> 64
                    74 -> 67
                    75 -> 203
                    76 -> 106
                    77 -> 101
                    78 -> 49
                    79 -> 233
                    80 -> 14
                    81 -> 211
                    82 -> 38
                    83 -> 249
                    84 -> 57
                    85 -> 159
                    86 -> 228
                    87 -> 206
                    88 -> 216
                    89 -> 15
                    90 -> 127
                    91 -> 241
                    92 -> 184
                    93 -> 134
                    94 -> 91
                    95 -> 170
                    96 -> 222
                    97 -> 191
                    98 -> 173
                    99 -> 156
                    100 -> 59
                    101 -> 137
                    102 -> 140
                    103 -> 110
                    104 -> 213
                    105 -> 66
                    106 -> 239
                    107 -> 195
                    108 -> 247
                    109 -> 81
                    110 -> 227
                    111 -> 31
                    112 -> 27
                    113 -> 62
                    114 -> 190
                    115 -> 45
                    116 -> 94
                    117 -> 212
                    118 -> 132
                    119 -> 99
                    120 -> 217
                    121 -> 152
                    122 -> 183
                    123 -> 2
                    124 -> 154
                    125 -> 197
                    126 -> 175
                    127 -> 210
                    128 -> 7
                    129 -> 254
                    130 -> 157
                    131 -> 116
                    132 -> 30
                    133 -> 79
                    134 -> 108
                    135 -> 224
                    136 -> 85
                    137 -> 46
                    138 -> 248
                    139 -> 242
                    140 -> 153
                    141 -> 119
                    142 -> 97
                    143 -> 193
                    144 -> 230
                    145 -> 126
                    146 -> 113
                    147 -> 107
                    148 -> 9
                    149 -> 138
                    150 -> 177
                    151 -> 231
                    152 -> 36
                    153 -> 251
                    154 -> 243
                    155 -> 121
                    156 -> 188
                    157 -> 145
                    158 -> 58
                    159 -> 41
                    160 -> 54
                    161 -> 29
                    162 -> 253
                    163 -> 220
                    164 -> 221
                    165 -> 185
                    166 -> 11
                    167 -> 89
                    168 -> 208
                    169 -> 186
                    170 -> 128
                    171 -> 77
                    172 -> 44
                    173 -> 181
                    174 -> 255
                    175 -> 168
                    176 -> 235
                    177 -> 34
                    178 -> 250
                    179 -> 80
                    180 -> 84
                    181 -> 149
                    182 -> 28
                    183 -> 5
                    184 -> 8
                    185 -> 202
                    186 -> 225
                    187 -> 109
                    188 -> 61
                    189 -> 198
                    190 -> 238
                    191 -> 43
                    192 -> 50
                    193 -> 55
                    194 -> 125
                    195 -> 93
                    196 -> 244
                    197 -> 232
                    198 -> 74
                    199 -> 63
                    200 -> 47
                    201 -> 19
                    202 -> 86
                    203 -> 171
                    204 -> 182
                    205 -> 22
                    206 -> 209
                    207 -> 158
                    208 -> 161
                    209 -> 76
                    210 -> 51
                    211 -> 187
                    212 -> 160
                    213 -> 204
                    214 -> 98
                    215 -> 144
                    216 -> 252
                    217 -> 192
                    218 -> 169
                    219 -> 23
                    220 -> 120
                    221 -> 194
                    222 -> 1
                    223 -> 104
                    224 -> 6
                    225 -> 105
                    226 -> 21
                    227 -> 114
                    228 -> 199
                    229 -> 150
                    230 -> 70
                    231 -> 146
                    232 -> 42
                    233 -> 52
                    234 -> 122
                    235 -> 180
                    236 -> 56
                    237 -> 240
                    238 -> 48
                    239 -> 37
                    240 -> 133
                    241 -> 130
                    242 -> 75
                    243 -> 78
                    244 -> 141
                    245 -> 200
                    246 -> 73
                    247 -> 135
                    248 -> 33
                    249 -> 176
                    250 -> 165
                    251 -> 207
                    252 -> 205
                    253 -> 90
                    254 -> 87
                    else -> 219
                }
                // The low byte of the seed starts the even-position key and the next byte starts
                // the odd-position key, each lowered by shift and wrapped into 0..255; for
                // example, a low byte of 10 with a shift of 82 gives -72, then 184.
                val seed = cipherKey xor callerKey
                var evenKey = (seed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys, and after each character its
                // key is rotated right by 3 within 8 bits and XORed with the decoded character, so
                // each output depends on all earlier outputs of the same parity; a key of 9
                // rotates to 33.
                for (index in chars.indices) {
                    val current = chars[index]
                    if (index % 2 == 0) {
                        chars[index] = (current.code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (current.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // The decoded text is interned and cached, so repeated calls return the same
                // String instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
