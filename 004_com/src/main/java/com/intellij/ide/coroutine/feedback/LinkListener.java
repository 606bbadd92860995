package com.intellij.ide.coroutine.feedback;

import java.awt.CardLayout;
import javax.swing.JPanel;

/** Shows the card of the consent panel that the client settings switch to. */
final class LinkListener implements CardStateListener {
    final ConsentPanel panel;
    private final CardLayout layout;
    private final JPanel cardPanel;

    LinkListener(ConsentPanel panel, CardLayout layout, JPanel cardPanel) {
        this.panel = panel;
        this.layout = layout;
        this.cardPanel = cardPanel;
    }

    @Override
    public void cardShown(CardId cardId) {
        layout.show(cardPanel, cardId.name());
    }
}
