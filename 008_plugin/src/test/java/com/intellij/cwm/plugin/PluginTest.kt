package com.intellij.cwm.plugin

import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class PluginTest {
  // The registry of users and followers stops when its class loads (hidden strings).
  @Test
  fun followerRegistryStopsAtItsStringTable(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().openProject(dir)
    assertThrows<LinkageError> { FollowMeManager.getInstance(project) }
  }
}
