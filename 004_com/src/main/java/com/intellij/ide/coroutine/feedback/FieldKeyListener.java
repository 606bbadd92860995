package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.JBTextField;

import java.awt.event.KeyAdapter;

/** Listens to the keys typed into the consent panel's input field. */
final class FieldKeyListener extends KeyAdapter {
    final ConsentPanel panel;
    final JBTextField inputField;

    FieldKeyListener(ConsentPanel panel, JBTextField inputField) {
        this.panel = panel;
        this.inputField = inputField;
    }
}
