package com.intellij.ide.coroutine.feedback;

import javax.swing.JButton;

/** A button of the consent panel that shows an item's icon. */
final class IconButton extends JButton {
    final ConsentPanel panel;

    IconButton(ConsentPanel panel) {
        this.panel = panel;
    }
}
