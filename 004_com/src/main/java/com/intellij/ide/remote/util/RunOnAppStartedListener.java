package com.intellij.ide.remote.util;

import com.intellij.ide.AppLifecycleListener;

/** Runs its work once the application has started. */
final class RunOnAppStartedListener implements AppLifecycleListener {
  private final Runnable action;

  RunOnAppStartedListener(Runnable action) {
    this.action = action;
  }

  @Override
  public void appStarted() {
    action.run();
  }
}
