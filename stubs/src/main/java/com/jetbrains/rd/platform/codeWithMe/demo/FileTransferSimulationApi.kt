// Stand-in for the host's rd platform: the backend's side of the file-transfer simulation; here it logs what it is
// asked to simulate.
package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger

@Service
class FileTransferSimulationApi {
  suspend fun launchTransfer(frontendToBackend: Boolean, fileName: String, fileSize: Long) {
    Logger.getInstance(FileTransferSimulationApi::class.java).info("transfer ${if (frontendToBackend) "to" else "from"} the backend: $fileName, $fileSize bytes")
  }

  companion object {
    @JvmStatic
    fun getInstance(): FileTransferSimulationApi = service()
  }
}
