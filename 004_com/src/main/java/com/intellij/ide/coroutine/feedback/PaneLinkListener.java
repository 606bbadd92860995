package com.intellij.ide.coroutine.feedback;

import com.intellij.ide.BrowserUtil;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens a link of the consent panel's text in the browser. */
final class PaneLinkListener implements HyperlinkListener {
    final ConsentPanel panel;
    final JEditorPane textPane;

    PaneLinkListener(ConsentPanel panel, JEditorPane textPane) {
        this.panel = panel;
        this.textPane = textPane;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED && event.getURL() != null) {
            BrowserUtil.browse(event.getURL().toString());
        }
    }
}
