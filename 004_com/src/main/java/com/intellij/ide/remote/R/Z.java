package com.intellij.ide.remote.R;

import com.intellij.ide.coroutine.T;
import com.intellij.ui.components.JBPanel;

/**
 * The base of the short-named panels over a model of type {@code V}, which lay themselves out; with the flow flags of
 * these panels, which take the regular path while they are there (as ActionHost's).
 */
abstract class Z<V> extends JBPanel {
  private static final T[] FLAGS = new T[0];

  /** The panel's model. */
  final V model;

  Z(long key, V model) {
    this.model = model;
  }

  /** A step the panel's flow runs through the hidden member table; a panel that needs none leaves it empty. */
  abstract void h(long key);

  static T[] R() {
    return FLAGS;
  }
}
