// Stand-in for the host: opens an activated link in the desktop's browser (where the desktop has one).
package com.intellij.ui;

import java.awt.Desktop;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class BrowserHyperlinkListener implements HyperlinkListener {
  @Override
  public void hyperlinkUpdate(HyperlinkEvent event) {
    if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED || event.getURL() == null) return;
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(event.getURL().toURI());
      }
    } catch (Exception e) {
      System.err.println("can't open " + event.getURL() + ": " + e);
    }
  }
}
