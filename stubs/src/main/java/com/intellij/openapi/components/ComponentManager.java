// Stand-in for the host: what holds services (the application, a project).
package com.intellij.openapi.components;

public interface ComponentManager {
  /** The service registered for the class, created on first request; null where none is registered. */
  <T> T getService(Class<T> serviceClass);
}
