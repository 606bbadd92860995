/*
 * Returns SerializedEntrySerializer as the KSerializer for SerializedEntry values.
 */
package com.jetbrains.codeWithMe.R

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class LowerFSerializers private constructor() {

    fun serializer(): KSerializer<SerializedEntry> = SerializedEntrySerializer

    /**
     * Ignores the marker argument and runs the private no-argument constructor.
     */
    constructor(marker: DefaultConstructorMarker?) : this()
}
