// Stand-in for the host: marks of user-visible texts.
package com.intellij.openapi.util;

public final class NlsContexts {
  public @interface NotificationContent {
  }

  public @interface NotificationTitle {
  }

  public @interface ProgressTitle {
  }

  public @interface DetailedDescription {
  }

  public @interface DialogTitle {
  }
}
