// Stand-in for the host: the service container of the application and of a project. A service is created on its
// first request, from the implementation plugin.xml registers for it, and kept.
package com.intellij.serviceContainer

import com.intellij.idea.instantiate
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// A class marked @Service is its own implementation. A service may take its container and a coroutine scope.
open class ComponentManagerImpl(private val registrations: Map<String, String>) : ComponentManagerEx {
  private val services = HashMap<Class<*>, Any>()
  private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** The names of the services registered here. */
  val registeredServices: Set<String> get() = registrations.keys

  @Suppress("UNCHECKED_CAST")
  override fun <T> getService(serviceClass: Class<T>): T = synchronized(services) {
    services[serviceClass] ?: (registrations[serviceClass.name] ?: serviceClass.name.takeIf { serviceClass.isAnnotationPresent(Service::class.java) })
      ?.let { instantiate<Any>(it, this, serviceScope).also { s -> services[serviceClass] = s } }
  } as T
}
