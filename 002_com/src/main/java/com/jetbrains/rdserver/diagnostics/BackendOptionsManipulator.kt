package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.VMOptions
import java.nio.file.Files

/** The JVM options of the backend on a remote-development host. */
internal object BackendOptionsManipulator {
  /** The backend runs on the bundled options file when no user file overrides it and the bundled one may be written. */
  fun shouldEditBundledVmOptions(): Boolean {
    val platformFile = VMOptions.getPlatformOptionsFile()
    return !Files.exists(VMOptions.getUserOptionsFile()) && Files.isWritable(platformFile.parent ?: return false)
  }

  /** Sets the backend's maximum heap, in megabytes, in the options file it starts with. */
  fun setXmxValue(value: Int) {
    val file = if (shouldEditBundledVmOptions()) VMOptions.getPlatformOptionsFile() else VMOptions.getUserOptionsFile()
    VMOptions.writeOption(file, VMOptions.MemoryKind.HEAP, value)
  }
}
