package com.intellij.cwm.frontend.users

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path

/** Example of 007_users: the thin client opens a project and asks for its users, whom it would list and follow. */
object UsersExample {
  @JvmStatic
  fun main(args: Array<String>) {
    if (args.size != 2 || args[0] != "users") return println("usage: users DIR")
    val project = ProjectManager.getInstance().openProject(Path.of(args[1]))
    println("user manager: " + runCatching { UserManager.getInstance(project) }.fold({ "$it" }, { "failed: $it, caused by ${it.cause}" }))
  }
}
