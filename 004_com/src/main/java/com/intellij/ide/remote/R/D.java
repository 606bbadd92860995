package com.intellij.ide.remote.R;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Lays the join panel out again when the text of its field changes. */
final class D implements DocumentListener {
  private final A panel;

  D(A panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent event) {
    panel.revalidate();
  }

  @Override
  public void removeUpdate(DocumentEvent event) {
    panel.revalidate();
  }

  @Override
  public void changedUpdate(DocumentEvent event) {
    panel.revalidate();
  }
}
