package com.intellij.R;

import com.intellij.ui.JBAccountInfoService;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class vTest {
  @Test
  void theAccountBridgeStopsAtItsHiddenStrings() {
    // the bridge between the account service's answers and the host's account types unpacks its texts (a licence
    // code's trial and free prefixes, its errors) when it loads; their packed table is empty (hidden strings), so even
    // telling the host of a sign-in stops there
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> v.R(1L, new JBAccountInfoService.JBAData("id", "login", "user@localhost", "User")));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
