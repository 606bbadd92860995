// Stand-in for the host: an open project.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;

public interface Project extends ComponentManager, Disposable {
  String getName();

  String getBasePath();

  boolean isDisposed();
}
