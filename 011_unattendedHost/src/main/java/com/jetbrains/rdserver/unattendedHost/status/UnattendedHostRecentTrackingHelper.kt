package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Keeps this host's status (its direct link and when it was last seen running) fresh for the clients that track it. */
object UnattendedHostRecentTrackingHelper {
  private const val RENEW_PERIOD_MINUTES = 5L
  private val logger = Logger.getInstance(UnattendedHostRecentTrackingHelper::class.java)
  private var started = false

  /** The file the status is renewed in. */
  val statusFile: Path get() = PathManager.getConfigDir().resolve("unattended-host.status")

  /** Renews the status now and every five minutes while the host runs; once per host. */
  @Synchronized
  fun startCommonStatusRenewal() {
    if (started) return
    started = true
    Executors.newSingleThreadScheduledExecutor { Thread(it, "unattended host status").apply { isDaemon = true } }
      .scheduleAtFixedRate(::renewStatus, 0, RENEW_PERIOD_MINUTES, TimeUnit.MINUTES)
  }

  private fun renewStatus() {
    try {
      val link = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink() ?: return
      Files.createDirectories(statusFile.parent)
      Files.writeString(statusFile, "link=$link\npid=${ProcessHandle.current().pid()}\nrenewed=${System.currentTimeMillis()}\n")
    }
    catch (e: Exception) {
      logger.warn("Cannot renew the host's status", e)
    }
  }
}
