// Stand-in for the host: the application and its services.
package com.intellij.openapi.application

import com.intellij.idea.Plugins
import com.intellij.serviceContainer.ComponentManagerImpl

open class Application internal constructor() : ComponentManagerImpl(Plugins.applicationServices)

object ApplicationManager {
  private val instance by lazy { Application() }

  @JvmStatic
  fun getApplication(): Application = instance
}
