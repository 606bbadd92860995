package com.intellij.ide.k.h.k;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * An action of the account licence panel (z), named by its text (this one comes first of its actions). What it runs is
 * a step of its owner reached through the hidden member table, which is left empty, so performing it runs nothing here.
 */
class RM extends AbstractAction {
  final z owner;

  RM(z owner, String text) {
    super(text);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
  }
}
