package com.intellij.ide.about;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TrialCheckerTest {
  @Test
  void checkingATrialStopsAtTheHiddenStringsOfItsModelBinding() {
    // the trial checker loads its model binding first, which unpacks its messages; their packed table is empty (hidden
    // strings), so no licence item (trial, days left or action) is ever worked out
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new TrialChecker(new Token(), 'a', 'b', 1, new LicenseKey("key-1"), null));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
    // it is the binding's own table: the binding stays unloaded for its other users, such as a key's entry lookup
    assertThrows(NoClassDefFoundError.class, () -> ModelBinding.lookup(new LicenseKey("key-1"), 1L, null));
  }
}
