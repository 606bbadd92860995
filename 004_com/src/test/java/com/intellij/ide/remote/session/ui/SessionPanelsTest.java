package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.ItemNode;
import com.intellij.ide.remote.Controller;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SessionPanelsTest {
  @Test
  void panelsStopAtTheHiddenStringsOfTheirBannerBase() {
    // the licence info panel loads its banner base first, which unpacks its banner style and announcement; their
    // packed table is empty (hidden strings), so the panel stops before its presenter is read
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class, () -> new SessionPanel(null, 1L));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
    // and so does every other panel over that base: the licence-key notice,
    assertThrows(NoClassDefFoundError.class, () -> new RemoteStatus(1L, null, new Controller()));
    // the consent step,
    assertThrows(NoClassDefFoundError.class, () -> new ConsentPanel('a', 'b', null, 1));
    // the options step,
    assertThrows(NoClassDefFoundError.class, () -> new ConfigurablePanel('a', null, 'b', 1));
    // the remote session,
    assertThrows(NoClassDefFoundError.class, () -> new ParentPanel(null, 1L));
    // and any panel made on it
    assertThrows(NoClassDefFoundError.class, () -> new NotificationBasePanel<ItemNode>(1L, null) {
      @Override
      JPanel createContentPanel(long key) {
        return new JPanel();
      }
    });
  }

  @Test
  void wizardStepStopsAtItsHiddenStrings() {
    // the wizard step unpacks its back button's text and client property when it loads (hidden strings)
    ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
      () -> new WizardStepPanel2<>(1L, null, new Controller()));
    assertInstanceOf(StringIndexOutOfBoundsException.class, error.getCause());
  }
}
