/*
 * Returns ExtraInfoSerializer as the KSerializer for ExtraInfo values.
 */
package com.jetbrains.codeWithMe.R

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class QSerializers private constructor() {

    fun serializer(): KSerializer<ExtraInfo> = ExtraInfoSerializer

    /**
     * Ignores the marker argument and runs the private no-argument constructor.
     */
    constructor(marker: DefaultConstructorMarker?) : this()
}
