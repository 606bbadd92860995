package com.intellij.ide.remote.util;

import com.intellij.openapi.application.Application;

/** Work for the application once it is ready. */
@FunctionalInterface
public interface ApplicationCallback {
  void applicationReady(Application application);

  /** The application was disposed before it became ready. */
  default void applicationDisposed(long key) {
  }
}
