// Stand-in for the host: service lookup.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = getService(T::class.java)

/** The error of a service that is not registered in [componentManager]. */
fun serviceNotFoundError(componentManager: ComponentManager, serviceClass: Class<*>): Throwable =
  IllegalStateException("No service ${serviceClass.name} in $componentManager")
