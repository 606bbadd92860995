// Stand-in for the host's generated rd model: a file to transmit, by its name and the transmission's id (the thin
// client's own transfers name where it goes).
package com.jetbrains.rd.ide.model

import java.util.UUID

class FileTransmissionRequest(val name: String, val uuid: UUID) {
  constructor(targetPath: String) : this(targetPath, UUID.randomUUID())

  val targetPath: String get() = name
}
