package com.jetbrains.ls.data;

import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LicenseDataTest {
  @Test
  void productDataStopsAtItsHiddenPropertyNames() {
    // ProductDataProperties unpacks its property names when it loads; their packed table is empty (hidden strings)
    Throwable error = assertThrows(Throwable.class, () -> new ProductData("II", null, new Date(), false, Map.of()));
    if (error instanceof ExceptionInInitializerError) {
      assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
    }
    else {
      assertInstanceOf(NoClassDefFoundError.class, error);
    }
  }
}
