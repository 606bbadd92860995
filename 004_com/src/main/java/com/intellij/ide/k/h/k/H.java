package com.intellij.ide.k.h.k;

/** A selected model whose items the user picks: it keeps the set of selected items and refreshes its list. */
interface H extends RY {
  /** Adds {@code item} to the selected items, or removes it when it is no longer {@code selected}. */
  void R(R8 item, long key, boolean selected);

  /** Refreshes the list the model is shown in. */
  void X(char keyHigh, char keyMid, int keyLow);
}
