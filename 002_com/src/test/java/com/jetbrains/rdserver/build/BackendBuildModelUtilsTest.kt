package com.jetbrains.rdserver.build

import com.intellij.build.events.StartEvent
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendBuildModelUtilsTest {
  @Test
  fun `turning a build event into its protocol model stops where the converter loads its hidden strings`() {
    val event = object : StartEvent {
      override val id = "compile"
      override val parentId = null
      override val eventTime = 0L
      override val message = "Compiling"
    }
    assertThrows<ExceptionInInitializerError> { event.toProtocolModel(ProjectManager.getInstance().defaultProject, "build-1") }
  }
}
