package com.intellij.ide.coroutine.feedback;

/** A listener of the consent panel's client settings, handed on through the hidden member table. */
final class CloseListener {
    final ConsentPanel panel;

    CloseListener(ConsentPanel panel) {
        this.panel = panel;
    }
}
