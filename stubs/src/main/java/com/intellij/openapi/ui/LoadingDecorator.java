// Stand-in for the host: a component shown with a loading text in its place while it loads; the text appears once
// loading has lasted the start delay, and loading stops when its parent is disposed.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.awt.CardLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class LoadingDecorator {
  private static final String CONTENT = "content";
  private static final String LOADING = "loading";

  private final CardLayout cards = new CardLayout();
  private final JPanel component = new JPanel(cards);
  private final JLabel loadingLabel = new JLabel("", SwingConstants.CENTER);
  private final Timer delay;

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    component.add(content, CONTENT);
    component.add(loadingLabel, LOADING);
    delay = new Timer(startDelayMs, e -> cards.show(component, LOADING));
    delay.setRepeats(false);
    Disposer.register(parent, this::stopLoading);
  }

  public JComponent getComponent() { return component; }

  public void setLoadingText(String text) { loadingLabel.setText(text); }

  /** {@code takeSnapshot}: whether to show a picture of the content while loading (the stand-in shows the text only). */
  public void startLoading(boolean takeSnapshot) { delay.restart(); }

  public void stopLoading() {
    delay.stop();
    cards.show(component, CONTENT);
  }
}
