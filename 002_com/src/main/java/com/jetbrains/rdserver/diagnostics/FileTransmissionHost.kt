/*
 * Resolves the file transmission service for one client app session by delegating the lookup to
 * FileTransmissionService.getInstance.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService

internal suspend fun fileTransmissionHost(session: ClientAppSession): FileTransmissionService {
  return FileTransmissionService.getInstance(session)
}
