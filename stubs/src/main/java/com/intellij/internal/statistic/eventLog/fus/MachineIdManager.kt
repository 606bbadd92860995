// Stand-in for the host's usage statistics: this machine's id (systemd's /etc/machine-id), anonymized per application
// by hashing it with the application's name; none where the machine has no id.
package com.intellij.internal.statistic.eventLog.fus

import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest

object MachineIdManager {
  fun getAnonymizedMachineId(appName: String): String? {
    val machineId = Path.of("/etc/machine-id").takeIf(Files::isReadable)?.let(Files::readString)?.trim() ?: return null
    val digest = MessageDigest.getInstance("SHA-256").digest("$appName:$machineId".toByteArray())
    return digest.joinToString("") { "%02x".format(it) }
  }
}
