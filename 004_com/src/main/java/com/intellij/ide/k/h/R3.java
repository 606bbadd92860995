package com.intellij.ide.k.h;

import com.intellij.ide.about.P;

import javax.swing.JPanel;

/** The panel a licence dialog shows its presenter in, left of its buttons. */
final class R3 extends JPanel {
  private final P presenter;

  R3(long key, P presenter) {
    this.presenter = presenter;
  }
}
