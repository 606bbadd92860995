package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

/** Sends files of the thin client to where a transmission request points. */
@Service
class ThinClientFileTransmission {
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<*> =
    CompletableFuture.supplyAsync { Files.copy(file.toPath(), Path.of(request.targetPath)) }
}
