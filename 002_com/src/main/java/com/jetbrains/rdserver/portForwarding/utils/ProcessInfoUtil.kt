package com.jetbrains.rdserver.portForwarding.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A process of this machine and the command line it was started with (empty where the system does not tell it). */
class ProcessInfo(val pid: Int, val commandLine: String)

/** Looks up the processes of this machine by their id, through what the operating system tells the runtime. */
class ProcessInfoUtil private constructor() {
  suspend fun get(pid: Int): ProcessInfo = withContext(Dispatchers.IO) {
    val process = ProcessHandle.of(pid.toLong()).orElseThrow { IllegalArgumentException("No process with id $pid") }
    ProcessInfo(pid, process.info().commandLine().orElse(""))
  }

  companion object {
    private val instance = ProcessInfoUtil()

    @JvmStatic
    fun getForCurrentOs(): ProcessInfoUtil = instance
  }
}
