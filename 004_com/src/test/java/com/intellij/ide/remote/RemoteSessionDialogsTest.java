package com.intellij.ide.remote;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteSessionDialogsTest {
  @Test
  void theSessionDialogsStopAtTheirHiddenStrings() {
    // the dialogs' flow unpacks its titles and messages when it loads, before any dialog shows; the table is empty
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class, () -> {
      RemoteActionHandler handler = new RemoteSessionDialogs();
      handler.handle(null, 1L);
    });
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
