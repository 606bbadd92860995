package com.intellij.ide.k.h.k;

/** The account licence panel's (z) action that names the product's version in its text, an action of the panel as RM is. */
final class Ra extends RM {
  Ra(z owner, String text) {
    super(owner, text);
  }
}
