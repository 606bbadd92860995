package com.intellij.ide.remote;

import com.intellij.ide.remote.util.RemoteStatus;

/** The flow flags under the names the remote facade and dialogs read them by; they are {@link RemoteStatus}'s. */
public final class NotificationHelper {
  private NotificationHelper() {}

  public static int checkMode() { return RemoteStatus.checkMode(); }

  public static int readMode() { return RemoteStatus.getState(); }

  public static int sizeMode() { return RemoteStatus.getState(); }
}
