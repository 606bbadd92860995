/*
 * Checks where the backend memory settings service reads and writes heap options. On a remote host
 * with no user options file, it uses the bundled platform file under the home path. Otherwise, or
 * once a user file exists, it uses the user file. System properties pick the host mode and point
 * the home and config paths into a fresh temporary directory, and they are cleared after each
 * test.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.intellij.openapi.components.service
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class BackendEditMemorySettingsServiceTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The properties are set before the service is looked up, and assertInstanceOf confirms that the
   * registered implementation is the backend one.
   */
  private fun settings(remote: Boolean): EditMemorySettingsServiceImpl {
    System.setProperty("idea.remote.dev.host", remote.toString())
    System.setProperty("idea.home.path", dir.resolve("home").toString())
    System.setProperty("idea.config.path", dir.resolve("config").toString())
    return service<EditMemorySettingsServiceImpl>().also { assertInstanceOf(BackendEditMemorySettingsService::class.java, it) }
  }

  @AfterEach
  fun clear() {
    listOf("idea.remote.dev.host", "idea.home.path", "idea.config.path").forEach(System::clearProperty)
  }

  @Test
  fun heapSavedIntoTheBundledOptionsOnARemoteHost() {
    val service = settings(remote = true)
    Files.createDirectories(dir.resolve("home/bin"))
    // The bundled file starts with an existing -Xmx750m and an unrelated -ea line.
    Files.write(VMOptions.getPlatformOptionsFile(), listOf("-Xmx750m", "-ea"))
    assertEquals(VMOptions.getPlatformOptionsFile(), service.getUserOptionsFile())
    service.save(VMOptions.MemoryKind.HEAP, 4096)
    // Saving drops the old -Xmx line and appends the new one, so [-Xmx750m, -ea] becomes [-ea,
    // -Xmx4096m], with -ea kept in front.
    assertEquals(listOf("-ea", "-Xmx4096m"), Files.readAllLines(VMOptions.getPlatformOptionsFile()))
  }

  @Test
  fun userOptionsWhereTheyExistOrOffTheRemoteHost() {
    val service = settings(remote = false)
    assertEquals(VMOptions.getUserOptionsFile(), service.getUserOptionsFile())
    service.save(VMOptions.MemoryKind.HEAP, 2048)
    // No user file existed before, so the saved file holds only the new heap line.
    assertEquals(listOf("-Xmx2048m"), Files.readAllLines(VMOptions.getUserOptionsFile()))
    // a user file overrides the bundled one on the remote host too
    Files.createDirectories(dir.resolve("home/bin"))
    // The user file written above now exists, so even with the remote flag set the service keeps
    // using it instead of the bundled file.
    val remote = settings(remote = true)
    assertEquals(VMOptions.getUserOptionsFile(), remote.getUserOptionsFile())
    remote.save(VMOptions.MemoryKind.HEAP, 1024)
    assertEquals(listOf("-Xmx1024m"), Files.readAllLines(VMOptions.getUserOptionsFile()))
  }
}
