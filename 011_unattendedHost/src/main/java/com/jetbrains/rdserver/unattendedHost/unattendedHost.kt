package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import java.nio.file.Files
import java.nio.file.Path

/** Stores the new-UI choice of this session, on the event thread. */
fun startAction() {
  ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()
}

object CustomInstallPathHelper {
  /** The host runs from the folder it is installed in: warns when the home path is not one. */
  fun checkPath() {
    val home = PathManager.getHomePath()
    if (!Files.isDirectory(Path.of(home))) Logger.getInstance(CustomInstallPathHelper::class.java).warn("The install path is not a folder: $home")
  }
}
