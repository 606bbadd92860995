/*
 * Returns SerializedRecordSerializer as the KSerializer for SerializedRecord values.
 */
package com.jetbrains.codeWithMe.R

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class FSerializers private constructor() {

    fun serializer(): KSerializer<SerializedRecord> = SerializedRecordSerializer

    /**
     * Ignores the marker argument and runs the private no-argument constructor.
     */
    constructor(marker: DefaultConstructorMarker?) : this()
}
