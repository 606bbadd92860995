package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.intellij.idea.AppMode

import java.nio.file.Path

/**
 * A backend memory settings service: on a remote dev host it saves the new
 * Xmx value directly through the backend options instead of the default path,
 * and edits the bundled vm options file when that is requested.
 */
internal class BackendEditMemorySettingsService: EditMemorySettingsServiceImpl() {
  override fun getUserOptionsFile(): Path {
    return if (AppMode.isRemoteDevHost() && BackendOptionsManipulator.shouldEditBundledVmOptions()) {
      VMOptions.getPlatformOptionsFile()
    }
    else {
      super.getUserOptionsFile()
    }
  }

  override fun save(option: VMOptions.MemoryKind, value: Int) {
    if (AppMode.isRemoteDevHost() && option == VMOptions.MemoryKind.HEAP) {
      BackendOptionsManipulator.setXmxValue(value)
      return
    }
    super.save(option, value)
  }
}
