package com.intellij.ide.coroutine.remote2;

import com.intellij.ide.coroutine.LicenseKey;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ProxyTargetTest {
  @Test
  void readingAStoredLicenceStopsAtItsHiddenStrings() {
    // the target unpacks its logger category, prefixes and names when it loads; their packed table is empty (hidden strings)
    String path = new File(System.getProperty("java.io.tmpdir"), "licence.key").getPath();
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new ProxyTarget(new LicenseKey("key-1"), 1L, new Date(), null, null, "licence", path).read(1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
