package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.JBTextField;

/** Follows the client settings for the consent panel's input field. */
final class FieldListener {
    final ConsentPanel panel;
    final JBTextField inputField;

    FieldListener(ConsentPanel panel, JBTextField inputField) {
        this.panel = panel;
        this.inputField = inputField;
    }
}
