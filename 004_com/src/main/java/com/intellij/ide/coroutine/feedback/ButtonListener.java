package com.intellij.ide.coroutine.feedback;

import com.intellij.ui.components.ActionLink;

/** Follows the client settings for the consent panel's link button. */
final class ButtonListener {
    final ConsentPanel panel;
    final ActionLink linkButton;

    ButtonListener(ConsentPanel panel, ActionLink linkButton) {
        this.panel = panel;
        this.linkButton = linkButton;
    }
}
