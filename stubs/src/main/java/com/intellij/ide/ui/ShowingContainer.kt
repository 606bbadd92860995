// Stand-in for the host: keeps components shown elsewhere (on a client) counted as showing, per project.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

class ShowingContainer {
  val components: MutableSet<JComponent> = ConcurrentHashMap.newKeySet()

  fun add(component: JComponent) {
    components += component
  }

  fun remove(component: JComponent) {
    components -= component
  }

  companion object {
    private val instances = ConcurrentHashMap<Any, ShowingContainer>()

    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer = instances.getOrPut(project ?: Unit) { ShowingContainer() }
  }
}
