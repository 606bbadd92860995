package com.jetbrains.rdserver.filters

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.ApplyFilterContext
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.SwingUtilities

class BackendConsoleFilterHostTest {
  @Test
  fun `a client's console text gets the links of the console filters, and none when it asks for stack trace filters`() = runBlocking {
    val appSession = RemoteAppSessionImpl(ClientId("guest-1"), "guest", Protocol("guest"))
    val session = RemoteProjectSessionImpl(ProjectManager.getInstance().defaultProject, appSession)
    val solution = Solution("demo").also { session.solution = it }
    session.getService(BackendConsoleFilterHost::class.java)
    SwingUtilities.invokeAndWait {}

    val model = solution.filterProviderModel
    val links = model.applyFilter.startSuspending(ApplyFilterContext("done\nsee http://localhost/a and file:///tmp/b\n", FilterKind.Console))
    assertEquals(listOf(9 to 27, 32 to 45), links.map { it.start to it.end })
    assertEquals(listOf(0L, 1L), links.map { (it as FilterHyperlinkModel).id })
    assertEquals(emptyList<Any>(), model.applyFilter.startSuspending(ApplyFilterContext("see http://localhost/a", FilterKind.StackTrace)))
  }
}
