package com.intellij.ide.remote.session.ui;

import com.intellij.ui.components.JBPanel;

/** A card of a session panel: a section with its content. */
class CardPanel extends JBPanel {
}
