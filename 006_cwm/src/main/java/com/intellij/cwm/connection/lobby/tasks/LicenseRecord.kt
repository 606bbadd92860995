package com.intellij.cwm.connection.lobby.tasks

import com.intellij.cwm.host.reporting.GuestReporter
import com.intellij.openapi.project.Project
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap

/**
 * One name for what three callers hand on: the text of a licence (the licence check reads it through its hidden table),
 * the lobby registration of a project (the editor's port and the lobby it is registered with) and the data of a join
 * link, which gives the reporter of its guests.
 */
class LicenseRecord(val licenseText: String = "", private val reporter: GuestReporter? = null) {
  private val lobby = CompletableFuture<URI>()

  @Volatile
  private var editorPort: Int? = null

  /** Registers the editor listening on [port] with the lobby at [lobbyUrl]. */
  fun register(lobbyUrl: String, port: Int) {
    editorPort = port
    lobby.complete(URI(lobbyUrl))
  }

  /** The address of the lobby the project is registered with, once it is. */
  fun lobbyUrl(): CompletionStage<URI> = lobby

  fun guestReporterSource(): GuestReporterSource? = reporter?.let { GuestReporterSource { it } }

  fun interface GuestReporterSource {
    fun reporter(): GuestReporter
  }

  companion object {
    private val registrations = ConcurrentHashMap<Project, LicenseRecord>()

    fun forProject(project: Project): LicenseRecord = registrations.getOrPut(project) { LicenseRecord() }
  }
}
