package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.Item3;
import com.intellij.ide.remote.PanelOwner;
import com.intellij.ui.components.JBPanel;

/** The base of the wizard step panels: the step's item and the panel that owns it. */
abstract class AbstractPanel<T extends Item3> extends JBPanel {
  final T item;
  final PanelOwner owner;

  @SuppressWarnings("unchecked")
  AbstractPanel(char keyHigh, char keyMiddle, PanelOwner owner, int keyLow, Item3 item) {
    this.owner = owner;
    this.item = (T) item;
  }

  /** Handles an event of the step. */
  abstract void handleEvent(long key);
}
