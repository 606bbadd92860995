/*
 * Checks that WipExceptionData returns the string from the lambda it is built with, unchanged, as
 * its exception message.
 */
package org.jetbrains.wip;

import org.jetbrains.debugger.ExceptionData;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WipExceptionDataTest {
  @Test
  void messageIsTheExceptionValueString() {
    ExceptionData data = new WipExceptionData(() -> "TypeError: x is undefined");
    assertEquals("TypeError: x is undefined", data.getExceptionMessage());
  }
}
