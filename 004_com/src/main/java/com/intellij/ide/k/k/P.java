package com.intellij.ide.k.k;

import com.intellij.openapi.application.ApplicationManager;

import java.util.concurrent.Future;

/** Hands the application to a callback on the event thread, unless the work it was waiting for was cancelled. */
final class P implements Runnable {
  private final Future future;
  private final com.intellij.ide.remote.RU handler;

  P(Future future, com.intellij.ide.remote.RU handler) {
    this.future = future;
    this.handler = handler;
  }

  @Override
  public void run() {
    if (future.isCancelled()) {
      return;
    }
    handler.applicationReady(ApplicationManager.getApplication());
  }
}
