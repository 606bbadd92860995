// Stand-in for the host: hears that the default project (the template of new projects) has been created.
package com.intellij.openapi.project.impl

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

interface DefaultProjectListener {
  fun defaultProjectImplCreated(defaultProject: Project)

  companion object {
    @JvmField
    val TOPIC: Topic<DefaultProjectListener> = Topic("default project", DefaultProjectListener::class.java)
  }
}
