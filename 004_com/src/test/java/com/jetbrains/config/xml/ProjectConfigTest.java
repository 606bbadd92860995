package com.jetbrains.config.xml;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ProjectConfigTest {
  @Test
  void readingAConfigStopsAtItsHiddenTagNames() throws Exception {
    byte[] xml = "<config><entry value=\"a\"/></config>".getBytes(StandardCharsets.UTF_8);
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    // the reader unpacks its tag and attribute names when it loads; their packed table is empty (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> ProjectConfig.parse(1L, document.getDocumentElement().getChildNodes()));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
