package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectViewNode
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ProjectViewTest {
  @Test
  fun `Project View pane with drag and drop stops when the pane's class loads (hidden strings)`() {
    val model = RdProjectViewPaneModel("ProjectPane", 0, "Project", null, "ProjectViewPopupMenu", true)
    model.nodes[1] = RdProjectViewNode(1, null, "Main.kt", "/project/Main.kt")
    val binding = ThinClientProjectViewPaneBinding(ProjectManager.getInstance().defaultProject, Lifetime.Eternal, model)
    assertThrows<ExceptionInInitializerError> { ThinClientProjectViewPane(binding) }
  }
}
