package com.intellij.cwm.plugin

import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path

/** Example of 008_plugin: does the host's part of the plug-in's jobs and prints what they answer. */
object PluginExample {
  @JvmStatic
  fun main(args: Array<String>) {
    val rest = args.drop(1)
    when (args.firstOrNull()) {
      // DIR: the host opens the project in DIR and asks for its users and followers, its own user first
      "users" -> {
        val project = ProjectManager.getInstance().openProject(Path.of(rest[0]))
        println("users: " + runCatching { FollowMeManager.getInstance(project).users.values.map { it.name } }
          .getOrElse { "failed: $it, caused by ${it.cause}" })
      }
      else -> println("usage: users DIR")
    }
  }
}
