/*
 * Extends L with seven getters, five returning h and two returning x, plus five internal setters
 * for timeouts and buffer limits.
 */
package com.jetbrains.thinclient.connection.settings

import com.intellij.platform.split.connection.k.S.L
import com.intellij.platform.split.connection.k.S.h
import com.intellij.platform.split.connection.k.S.x

import org.jetbrains.annotations.ApiStatus

interface ConnectionSettings : L {
    fun getInputStats(): h
    fun getOutputStats(): h
    fun getInputBuffer(): x
    fun getOutputBuffer(): x
    fun getLatencyStats(): h
    fun getErrorStats(): h
    fun getThroughputStats(): h
    
    /**
     * These setters are marked ApiStatus.Internal; durations take a Long and limits an Int, with
     * units and valid ranges not fixed by this interface.
     */
    @ApiStatus.Internal
    fun setIdleTimeout(duration: Long)

    @ApiStatus.Internal
    fun setBufferLimit(limit: Int)

    @ApiStatus.Internal
    fun setOutputBufferLimit(limit: Int)

    @ApiStatus.Internal
    fun setWriteTimeout(duration: Long)

    @ApiStatus.Internal
    fun setConnectTimeout(duration: Long)
}
