// Stand-in for the host: an extension point; its extensions are the classes plugin.xml registers at its name,
// each created once.
package com.intellij.openapi.extensions

import com.intellij.idea.Plugins
import com.intellij.idea.instantiate
import com.intellij.openapi.project.Project

class ExtensionPointName<T : Any>(val name: String) {
  val extensionList: List<T> by lazy {
    Plugins.extensions[name].orEmpty().map { instantiate<T>(Plugins.implementationOf(it)) }
  }

  /** The extensions for a project: the same in the stand-in host. */
  @Suppress("UNUSED_PARAMETER")
  fun getExtensions(project: Project?): List<T> = extensionList

  /** The first extension that [predicate] takes; one that fails to load or to answer is passed over. */
  fun findFirstSafe(predicate: (T) -> Boolean): T? =
    Plugins.extensions[name].orEmpty().firstNotNullOfOrNull { e -> runCatching { instantiate<T>(Plugins.implementationOf(e)).takeIf(predicate) }.getOrNull() }
}
