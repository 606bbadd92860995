// Stand-in for the host: indexing ("dumb mode"), which never runs in the stand-in host, so every action is usable.
package com.intellij.openapi.project

class DumbService(val project: Project) {
  fun isUsableInCurrentContext(action: Any?): Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DumbService = DumbService(project)
  }
}
