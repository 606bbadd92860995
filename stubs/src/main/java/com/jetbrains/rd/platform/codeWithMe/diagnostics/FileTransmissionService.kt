// Stand-in for the host's rd platform: sends a file to a client's session. The client's end is this process, so the
// file is copied into the folder of received files (`java.io.tmpdir`/received-files/UUID/NAME).
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

@Service
class FileTransmissionService(private val session: ClientAppSession) {
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Path> = CompletableFuture.supplyAsync {
    val target = receivedFile(request)
    Files.createDirectories(target.parent)
    Files.copy(file.toPath(), target)
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): FileTransmissionService =
      (session as ComponentManager).getService(FileTransmissionService::class.java)

    /** Where the client finds the file a request sends. */
    @JvmStatic
    fun receivedFile(request: FileTransmissionRequest): Path =
      Path.of(System.getProperty("java.io.tmpdir"), "received-files", request.uuid.toString(), request.name)
  }
}
