package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.JBBox;

/** Follows the client settings for the consent panel's note (shown or hidden). */
final class ToggleListener {
    final ConsentPanel panel;
    final JBBox note;

    ToggleListener(ConsentPanel panel, JBBox note) {
        this.panel = panel;
        this.note = note;
    }
}
