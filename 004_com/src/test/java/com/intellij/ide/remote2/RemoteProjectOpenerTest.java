package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.LicenseKey;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteProjectOpenerTest {
  @Test
  void openingARemoteProjectStopsAtItsHiddenStrings() {
    // the session unpacks its messages when it loads; their packed table is empty (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new RemoteProjectOpener(new LicenseKey("key"), 1L, 1, "project", List.of(), "session",
        CompletableFuture.completedFuture(null), (project, ready) -> {}, (project, facade) -> {}, new File("project")));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
