package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.ItemNode;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

/** The base of the session panels: the model a panel shows, its size, and the parts it builds once it is first shown. */
abstract class BasePanel<T extends ItemNode> extends JBPanel {
  /** The sizes a panel is laid out at. */
  enum PanelSize {
    LARGE,
    SMALL
  }

  final T model;
  PanelSize panelSize = PanelSize.LARGE;
  private final long key;
  private boolean initialized;

  @SuppressWarnings("unchecked")
  BasePanel(char keyHigh, ItemNode model, char keyMiddle, int keyLow) {
    this.model = (T) model;
    this.key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
  }

  /** Builds the panel's parts. */
  abstract void initPanel(long key);

  @Override
  public void addNotify() {
    if (!initialized) {
      initialized = true;
      initPanel(key);
    }
    super.addNotify();
  }

  /** The space left and right of the panel's parts. */
  int getSideInset(long key) {
    return JBUI.scale(24);
  }

  /** Whether the banner lies on top of the content, which is then kept below it. */
  protected boolean isBannerEnabled() {
    return false;
  }

  /** The number of columns the panel's content is laid out in. */
  int getColumnCount(long key) {
    return 1;
  }

  void styleBanner(InlineBanner banner, long key) {
    banner.setBorder(JBUI.Borders.empty(8, 12));
  }

  /** The panel that holds the banner. */
  JBPanel createBannerContainer(char keyHigh, char keyMiddle, int keyLow) {
    JBPanel container = new JBPanel();
    container.setOpaque(false);
    return container;
  }
}
