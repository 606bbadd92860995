// Stand-in for the host: the service container of the application and of a project. A service is created on its
// first request, from the implementation plugin.xml registers for it, and kept.
package com.intellij.serviceContainer

import com.intellij.idea.instantiate
import com.intellij.openapi.components.ComponentManager

open class ComponentManagerImpl(private val registrations: Map<String, String>) : ComponentManager {
  private val services = HashMap<Class<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getService(serviceClass: Class<T>): T = synchronized(services) {
    services[serviceClass] ?: registrations[serviceClass.name]?.let { instantiate<Any>(it, this).also { s -> services[serviceClass] = s } }
  } as T
}
