package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Revalidates the consent panel's input field when its text changes. */
final class DocumentChangeListener implements DocumentListener {
    final ConsentPanel panel;
    final JBTextField inputField;

    DocumentChangeListener(ConsentPanel panel, JBTextField inputField) {
        this.panel = panel;
        this.inputField = inputField;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        inputField.revalidate();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        inputField.revalidate();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        inputField.revalidate();
    }
}
