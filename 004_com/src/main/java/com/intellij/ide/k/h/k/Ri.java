package com.intellij.ide.k.h.k;

/** The account licence panel's (z) second action, an action of the panel as RM is. */
final class Ri extends RM {
  Ri(z owner, String text) {
    super(owner, text);
  }
}
