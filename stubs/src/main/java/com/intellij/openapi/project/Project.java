// Stand-in for the host: an open project.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.UserDataHolder;

public interface Project extends ComponentManager, Disposable, UserDataHolder {
  String getName();

  String getBasePath();

  boolean isDisposed();

  com.intellij.util.messages.MessageBus getMessageBus();
}
