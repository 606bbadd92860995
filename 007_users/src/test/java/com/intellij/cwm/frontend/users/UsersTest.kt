package com.intellij.cwm.frontend.users

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class UsersTest {
  // The thin client's user manager (the user list, following and the kick action) stops when its class loads (hidden strings).
  @Test
  fun userManagerStopsAtItsStringTable(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().openProject(dir)
    assertThrows<LinkageError> { UserManager.getInstance(project) }
  }
}
