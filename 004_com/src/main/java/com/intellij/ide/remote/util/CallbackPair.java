package com.intellij.ide.remote.util;

import com.intellij.openapi.application.Application;

import java.util.function.Consumer;

/** A callback of the ready application, with the work to do instead when the application is disposed first. */
final class CallbackPair implements ApplicationCallback {
  private final Consumer callback;
  private final Runnable defaultCallback;

  CallbackPair(Consumer callback, Runnable defaultCallback) {
    this.callback = callback;
    this.defaultCallback = defaultCallback;
  }

  @Override
  public void applicationReady(Application application) {
    callback.accept(application);
  }

  @Override
  public void applicationDisposed(long key) {
    defaultCallback.run();
  }
}
