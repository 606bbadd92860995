package com.intellij.ide.remote.util;

import com.intellij.notification.NotificationType;
import com.intellij.notification.NotificationsManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteStatusTest {
  // RemoteStatus unpacks its XML element names and key strokes when it loads; their packed table is empty (hidden
  // strings), so the first use fails with the loading and later ones find the class unusable.
  private static void assertStopsWhenRemoteStatusLoads(Executable job) {
    Throwable error = assertThrows(LinkageError.class, job);
    if (error instanceof ExceptionInInitializerError) {
      assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
    }
    else {
      assertInstanceOf(NoClassDefFoundError.class, error);
    }
  }

  @Test
  void notificationsStopAtTheHiddenStrings() {
    assertStopsWhenRemoteStatusLoads(() -> RemoteStatus.showNotification("Status", 1L, "<notification/>", NotificationType.INFORMATION));
    assertEquals(0, NotificationsManager.getNotificationsManager().getNotificationsOfType(ProductNotification.class, null).length);
  }

  @Test
  void appLifecycleSchedulingStopsAtTheHiddenStrings() {
    AtomicBoolean ran = new AtomicBoolean();
    assertStopsWhenRemoteStatusLoads(() -> RemoteStatus.runWhenAppStarted(() -> ran.set(true), 1L));
    assertFalse(ran.get());
  }
}
