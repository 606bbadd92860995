package com.intellij.ide.about;

import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SessionHandlerTest {
  @Test
  void handlingASessionStopsAtItsHiddenStrings() {
    // the session handler unpacks its messages and link targets when it loads; their packed table is empty (hidden
    // strings), so no node is bound to its panel and no session step (sync, connect, links) runs
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new SessionHandler('a', new Token(), new ClientSettings(), null, 'b', new HashMap<>(), 1).sync(1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
