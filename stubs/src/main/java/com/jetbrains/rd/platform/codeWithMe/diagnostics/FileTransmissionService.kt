// Stand-in for the host's rd platform: sends a file to a client's session, and receives one a client sends. The
// other end is this process, so a sent file is copied into the folder of received files
// (`java.io.tmpdir`/received-files/UUID/NAME), where its receiver finds it.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.future.await

@Service
class FileTransmissionService(private val session: ClientAppSession) {
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Path> = CompletableFuture.supplyAsync {
    val target = receivedFile(request)
    Files.createDirectories(target.parent)
    Files.copy(file.toPath(), target)
  }.whenComplete { path, error -> transmission(request).run { if (error != null) completeExceptionally(error) else complete(path.toFile()) } }

  /** The file sent for [request], once it is received. */
  suspend fun receiveFile(request: FileTransmissionRequest): File = transmission(request).await()

  companion object {
    private val transmissions = ConcurrentHashMap<UUID, CompletableFuture<File>>()

    private fun transmission(request: FileTransmissionRequest) = transmissions.computeIfAbsent(request.uuid) { CompletableFuture() }

    @JvmStatic
    fun getInstance(session: ClientAppSession): FileTransmissionService =
      (session as ComponentManager).getService(FileTransmissionService::class.java)

    /** Where the client finds the file a request sends. */
    @JvmStatic
    fun receivedFile(request: FileTransmissionRequest): Path =
      Path.of(System.getProperty("java.io.tmpdir"), "received-files", request.uuid.toString(), request.name)
  }
}
