package com.intellij.ide.remote;

import com.intellij.openapi.application.Application;

/** The application-ready callback under its short name: the same callback as util's ApplicationCallback. */
public interface RU extends com.intellij.ide.remote.util.ApplicationCallback {
  void R(Application application);

  void R(long key);

  @Override
  default void applicationReady(Application application) {
    R(application);
  }

  @Override
  default void applicationDisposed(long key) {
    R(key);
  }
}
