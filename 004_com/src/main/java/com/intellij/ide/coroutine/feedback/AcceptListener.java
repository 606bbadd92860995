package com.intellij.ide.coroutine.feedback;

/** A listener of the consent panel's client settings, handed on through the hidden member table. */
final class AcceptListener {
    final ConsentPanel panel;

    AcceptListener(ConsentPanel panel) {
        this.panel = panel;
    }
}
