package com.intellij.ide.remote.session.ui;

import com.intellij.ide.about.ItemNode;
import javax.swing.JPanel;

/** The notification base panel of the short-named panels (com.intellij.ide.remote.R): their parts give its content, width and side inset. */
public final class DelegatingNotificationPanel extends NotificationBasePanel<ItemNode> {
  /** The parts a short-named panel gives. */
  public interface Parts {
    JPanel content(long key);

    boolean fullWidth();

    int sideInset(long key);
  }

  private final Parts parts;

  public DelegatingNotificationPanel(long key, ItemNode model, Parts parts) {
    super(key, model);
    this.parts = parts;
  }

  @Override
  JPanel createContentPanel(long key) {
    return parts.content(key);
  }

  @Override
  protected boolean isFullWidth() {
    return parts.fullWidth();
  }

  @Override
  int getSideInset(long key) {
    return parts.sideInset(key);
  }
}
