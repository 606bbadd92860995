package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.ItemNode;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SessionPanelsTest {
  @Test
  void panelsStopAtTheHiddenStringsOfTheirBannerBase() {
    // the banner base unpacks its banner style and announcement when it loads; their packed table is empty (hidden
    // strings), so a panel over it stops before its model is read
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new NotificationBasePanel<ItemNode>(1L, null) {
        @Override
        JPanel createContentPanel(long key) {
          return new JPanel();
        }
      });
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
