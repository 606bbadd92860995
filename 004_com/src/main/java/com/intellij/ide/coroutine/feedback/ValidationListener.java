package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/** Follows the client settings for the consent panel's input: its text, field and submit button. */
final class ValidationListener {
    final ConsentPanel panel;
    final JEditorPane textPane;
    final JBTextField inputField;
    final JButton button;

    ValidationListener(ConsentPanel panel, JEditorPane textPane, JBTextField inputField, JButton button) {
        this.panel = panel;
        this.textPane = textPane;
        this.inputField = inputField;
        this.button = button;
    }
}
